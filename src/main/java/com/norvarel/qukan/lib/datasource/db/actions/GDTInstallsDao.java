package com.norvarel.qukan.lib.datasource.db.actions;

import com.norvarel.qukan.lib.datasource.db.entities.GDTADInstallModel;

import java.util.List;

/** Room DAO; its implementation is GDTInstallsDao_Impl. */
public interface GDTInstallsDao {

    /**
     * gdt_installs is keyed by package_name: one row per package.
     */
    long insertAppToInstall(GDTADInstallModel gdtaInstall);

    int delete(GDTADInstallModel gdtaInstall);

    List<GDTADInstallModel> all();

    GDTADInstallModel load(String packageName);

    int count();
}
