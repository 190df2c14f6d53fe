/*
 * Callback that fills in the text fields and files for buildMultiPartBody.
 */
package com.jk.retrofit.api;

import java.io.File;
import java.util.HashMap;

public interface OnBuildMultipartBody {
    HashMap<String, Object> onParams(HashMap<String, Object> params);//对返回的参数集合进行完善

    HashMap<String, File> onInputFile(HashMap<String, File> inputFiles);//对图片或者文件进行完善
}
