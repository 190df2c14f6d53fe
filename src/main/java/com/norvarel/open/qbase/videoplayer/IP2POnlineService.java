/*
 * Service interface with one method that hands back a P2P path as a string.
 */
package com.norvarel.open.qbase.videoplayer;

import com.norvarel.framework.core.service.QKServiceInterfaceDeclare;

/**
 * 提供P2P路径的服务接口
 */
@QKServiceInterfaceDeclare
public interface IP2POnlineService {

    String getP2pPath();
}
