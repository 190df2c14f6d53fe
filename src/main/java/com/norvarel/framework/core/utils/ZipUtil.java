/*
 * Extracts ZIP archives into a folder, builds a ZIP from one file or directory tree, opens a
 * single entry as a stream and lists entry names. Each of the three extract methods resolves every
 * entry against the target folder and passes it through checkInsideFolder. That check throws once
 * a canonical path leaves the folder, and the method's catch block then ends extraction with
 * false, leaving files already written in place. Compression recurses through ZipFiles with one
 * shared ZipOutputStream, naming entries by their path relative to the parent of the starting
 * file.
 */
package com.norvarel.framework.core.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtil {
    /**
     * 解压文件，失败时删除ZIP文件
     *
     * @param zipFilePath                   ZIP文件的路径
     * @param folderPath         解压后文件夹的路径
     */
    public static boolean UnZipFileDeleteWhenFail(String zipFilePath, String folderPath) {

        // Null and empty paths are treated alike by TextUtils.isEmpty and return false before any
        // file is touched.
        if (TextUtils.isEmpty(zipFilePath) || TextUtils.isEmpty(folderPath)) {
            return false;
        }
        File zipFile = new File(zipFilePath);
        // A missing archive also returns false here, so the delete-on-fail branch below only ever
        // runs for an archive that exists.
        if (!zipFile.exists()) {
            return false;
        }
        // Starts true and is lowered only by a caught exception, including one thrown while
        // closing the stream.
        boolean result = true;
        ZipInputStream inZip = null;
        try {
            inZip = new ZipInputStream(new FileInputStream(zipFile));
            ZipEntry zipEntry  =null;
            // getNextEntry positions the stream at the next entry's data, so the read loop below
            // copies only that entry's bytes and sees -1 at its end.
            while ((zipEntry = inZip.getNextEntry()) != null) {

                String szName = zipEntry.getName();
                if (zipEntry.isDirectory()) {

                    //获取部件的文件夹名
                    szName = szName.substring(0, szName.length() - 1);
                    // Directory names end in a slash, which the substring above strips; for
                    // example "assets/img/" becomes "assets/img", and folderPath/assets/img is
                    // created.
                    File folder = new File(folderPath + File.separator + szName);
                    // A name such as "../x" resolves outside folderPath and throws IOException
                    // here; the catch then sets result to false and deletes the archive.
                    checkInsideFolder(new File(folderPath), folder);
                    folder.mkdirs();
                } else {
                    File file = new File(folderPath + File.separator + szName);
                    checkInsideFolder(new File(folderPath), file);
                    // Parent folders are made here because an entry like "a/b.txt" may come before
                    // its "a/" directory entry, or without one.
                    file.getParentFile().mkdirs();
                    // An existing file is replaced rather than appended to.
                    if(file.exists()){
                        file.delete();
                    }
                    file.createNewFile();
                    // 获取文件的输出流
                    FileOutputStream out = new FileOutputStream(file);
                    int len;
                    // Copies in 1 KB chunks, flushing after each write.
                    byte[] buffer = new byte[1024];
                    // 读取（字节）字节到缓冲区
                    while ((len = inZip.read(buffer)) != -1) {
                        // 从缓冲区（0）位置写入（字节）字节
                        out.write(buffer, 0, len);
                        out.flush();
                    }
                    out.close();
                }
            }

        } catch (Exception e) {
            // Any failure, whether IO, the path check or bad archive data, deletes the source ZIP,
            // so a later call stops at the exists check and returns false; files already extracted
            // stay.
            result = false;
            e.printStackTrace();
            if(zipFile.exists()){
                zipFile.delete();
            }
        } finally {

            // inZip stays null if opening the FileInputStream failed; closing the ZipInputStream
            // also closes the file stream underneath it.
            if (inZip != null) {
                try {
                    inZip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    result =false;
                }

            }
        }
        return result;
    }




    /**
     * 解压文件
     *
     * @param zipFilePath                   ZIP文件的路径
     * @param folderPath         解压后文件夹的路径
     */
    public static boolean UnZipFile(String zipFilePath, String folderPath) {

        // Runs the same extraction as UnZipFileDeleteWhenFail, but without the existence check and
        // without deleting the archive on failure; a missing file fails inside the try and returns
        // false.
        if (TextUtils.isEmpty(zipFilePath) || TextUtils.isEmpty(folderPath)) {
            return false;
        }
        boolean result = true;
        ZipInputStream inZip = null;
        try {
            inZip = new ZipInputStream(new FileInputStream(zipFilePath));
            ZipEntry zipEntry  =null;
            while ((zipEntry = inZip.getNextEntry()) != null) {

                String szName = zipEntry.getName();
                if (zipEntry.isDirectory()) {

                    //获取部件的文件夹名
                    szName = szName.substring(0, szName.length() - 1);
                    File folder = new File(folderPath + File.separator + szName);
                    // A path escaping folderPath throws here and ends the loop with result false.
                    checkInsideFolder(new File(folderPath), folder);
                    folder.mkdirs();
                } else {
                    File file = new File(folderPath + File.separator + szName);
                    checkInsideFolder(new File(folderPath), file);
                    file.getParentFile().mkdirs();
                    if(file.exists()){
                        file.delete();
                    }
                    file.createNewFile();
                    // 获取文件的输出流
                    FileOutputStream out = new FileOutputStream(file);
                    int len;
                    byte[] buffer = new byte[1024];
                    // 读取（字节）字节到缓冲区
                    while ((len = inZip.read(buffer)) != -1) {
                        // 从缓冲区（0）位置写入（字节）字节
                        out.write(buffer, 0, len);
                        out.flush();
                    }
                    out.close();
                }
            }

        } catch (Exception e) {
            // The archive is kept, and anything already extracted remains.
            result = false;
            e.printStackTrace();
        } finally {

            if (inZip != null) {
                try {
                    inZip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    result =false;
                }

            }
        }
        return result;
    }

    /**
     * Extracts through ZipFile, walking the archive's entry directory instead of streaming it, and
     * creates descDir first if it is absent.
     */
    public static boolean unZipFiles(String zipPath,String descDir)
    {
        File zipFile = new File(zipPath);
        File pathFile = new File(descDir);
        if(!pathFile.exists())
        {
            pathFile.mkdirs();
        }
        ZipFile zip = null;
        InputStream is = null;
        OutputStream os = null;
        boolean result = true;
        try {
            zip = new ZipFile(zipFile);
            for(Enumeration entries = zip.entries(); entries.hasMoreElements();)
            {
                ZipEntry entry = (ZipEntry)entries.nextElement();
                String zipEntryName = entry.getName();
                is =    zip.getInputStream(entry);
                // Entry names use "/", so outPath is joined with "/" too; descDir "/data/out" and
                // entry "img/a.png" give "/data/out/img/a.png".
                String outPath = (descDir+"/"+zipEntryName).replace("\\*", "/");
                // Runs after getInputStream has opened the entry stream; a rejected path throws,
                // and the finally block closes that stream through the is field.
                checkInsideFolder(pathFile, new File(outPath));
                //判断路径是否存在,不存在则创建文件路径
                File file = new File(outPath.substring(0, outPath.lastIndexOf('/')));
                // The part of outPath before the last '/' is the entry's parent folder; for a
                // directory entry such as "img/" it is the folder itself, because the name ends in
                // '/'.
                if(!file.exists())
                {
                    file.mkdirs();
                }
                //判断文件全路径是否为文件夹,如果是上面已经创建,不需要解压
                File checkFile = new File(outPath);
                // A directory entry resolves to the folder just created, so no file is written for
                // it.
                if(checkFile.isDirectory())
                {
                    continue;
                }
                os = new FileOutputStream(outPath);
                byte[] buf = new byte[1024*4];
                int len;
                // read returns -1 at the end of the entry; the >= 0 test also accepts a 0-length
                // read, which writes nothing.
                while((len=is.read(buf))>=0)
                {
                    os.write(buf,0,len);
                }
                // Both streams are closed per entry with errors swallowed; finally closes whatever
                // the last entry left in the fields.
                try {
                    is.close();
                } catch (Exception e) {
                }
                try {
                    os.close();
                } catch (Exception e) {
                }

            }
        }
        catch (Exception e)
        {
            result = false;
            e.printStackTrace();
        }
        finally {
            // The ZipFile is closed first, then the last entry's streams, and any close failure
            // turns result false.
            if(zip!=null){
                try {
                    zip.close();
                }
                catch (IOException e)
                {
                    result = false;
                    e.printStackTrace();
                }
            }
            if(is!=null){
                try {
                    is.close();
                }catch (IOException e)
                {
                    result = false;
                    e.printStackTrace();
                }
            }
            if(os!=null){
                try {
                    os.close();
                }catch (IOException e)
                {
                    result = false;
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Accepts a target whose canonical path is base itself or lies under base, and throws
     * otherwise. Canonical paths resolve "..", "." and symlinks, so "out/../etc" is caught. A
     * separator is appended to base before the prefix test, so base "/data/out" does not accept
     * "/data/output/x"; a base that already ends in a separator, such as the root, is used as is.
     */
    private static void checkInsideFolder(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!targetPath.equals(basePath) && !targetPath.startsWith(prefix)) {
            throw new IOException("Zip entry is outside of the target folder: " + target.getPath());
        }
    }

    /**
     * 压缩文件
     * @param filePath 待压缩文件路径
     * @param zipPath 压缩后的文件路径
     * @throws Exception
     */
    public static void zipFile(String filePath,String zipPath) throws Exception{
        //创建ZIP
        ZipOutputStream zip=new ZipOutputStream(new FileOutputStream(zipPath));
        //创建文件
        File file = new File(filePath);
        //压缩
        ZipFiles(file.getParent()+File.separator, file.getName(),zip);
        //完成,关闭
        zip.finish();
        // close releases the file after finish has written the archive's central directory,
        // without which the output is not a readable ZIP.
        zip.close();
    }

    /**
     * Recursively adds folderPath+filePath to the stream and names each entry by the relative
     * filePath. zipFile passes the parent folder with a trailing separator plus the file name, so
     * zipping "/sd/logs" yields entries like "logs/a.txt"; on Android File.separator is "/", which
     * matches ZIP naming.
     */
    private static void ZipFiles(String folderPath, String filePath,ZipOutputStream zipOutputSteam)throws Exception{
        // A null stream makes the call a no-op.
        if(zipOutputSteam==null)
            return;
        File file=new File(folderPath+filePath);
        if(file.isFile()){
            ZipEntry zipEntry=new ZipEntry(filePath);
            // The input stream is opened before putNextEntry, and finally closes it even if
            // writing fails; closeEntry runs only after a successful copy.
            FileInputStream inputStream=new FileInputStream(file);
            try {
                zipOutputSteam.putNextEntry(zipEntry);
                int len=-1;
                byte[] buffer=new byte[1024*4];
                while((len=inputStream.read(buffer))!=-1){
                    zipOutputSteam.write(buffer, 0, len);
                }
            } finally {
                inputStream.close();
            }
            // Complete the entry
            zipOutputSteam.closeEntry();
        }
        else {
            String fileList[]=file.list();
            // An empty directory still gets an entry, with a trailing separator marking it as a
            // folder, so it survives extraction; non-empty folders are implied by their children's
            // paths.
            if(fileList.length<=0){
                ZipEntry zipEntry=new ZipEntry(filePath+File.separator);
                zipOutputSteam.putNextEntry(zipEntry);
                zipOutputSteam.closeEntry();
            }
            //如果有子文件遍历子文件
            for(String fileName:fileList){
                // Children reuse the same folderPath, so every name stays relative to the starting
                // file's parent.
                ZipFiles(folderPath, filePath+File.separator+fileName, zipOutputSteam);
            }
        }
    }

    /**
     * 根据压缩包中的文件名按字节获得文件流
     * @param zipFilePath ZIP文件的路径
     * @param fileName 要读取的文件名
     * @throws Exception
     */
    public static InputStream UpZip(String zipFilePath, String fileName)throws Exception{
        // Returns the entry's stream wrapped so that closing it also closes the ZipFile; the
        // caller owns the stream and must close it to release the archive.
        final ZipFile zipFile = new ZipFile(zipFilePath);
        try {
            // getEntry gives null for an unknown name; whatever getInputStream then throws is
            // caught below, where the archive is closed and the exception rethrown.
            ZipEntry zipEntry = zipFile.getEntry(fileName);
            return new FilterInputStream(zipFile.getInputStream(zipEntry)) {
                @Override
                public void close() throws IOException {
                    try {
                        // super.close closes the entry stream first, and finally closes the
                        // archive even if that fails.
                        super.close();
                    } finally {
                        zipFile.close();
                    }
                }
            };
        } catch (Exception e) {
            zipFile.close();
            throw e;
        }
    }
    /**
     * 返回zip文件中的文件列表（文件和文件名）
     * @param zipFilePath ZIP文件的全路径
     * @param includeDir 是否包含文件夹
     * @param includeFile 是否包含文件
     * @throws Exception
     */
    public static List<File> GetFileList(String zipFilePath,boolean includeDir,boolean includeFile) throws Exception{
        // Reads only entry headers and returns their names as relative File objects, filtered by
        // the two flags; nothing is written to disk.
        List<File> fileList=new ArrayList<File>();
        ZipInputStream zipInputStream=new ZipInputStream(new FileInputStream(zipFilePath));
        ZipEntry zipEntry=null;
        while ((zipEntry=zipInputStream.getNextEntry())!=null) {
            String fileName = zipEntry.getName();
            if (zipEntry.isDirectory()) {
                // get the folder name of the widget
                fileName = fileName.substring(0, fileName.length() - 1);
                // Directory names lose their trailing slash, so "res/" is listed as File("res").
                File file = new File(fileName);
                if (includeDir) {
                    fileList.add(file);
                }
            }
            else {
                File file=new File(fileName);
                if(includeFile)
                    fileList.add(file);
            }
        }
        // Reached only after every entry has been read.
        zipInputStream.close();
        return fileList;
    }

}
