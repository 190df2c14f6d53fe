package com.elvenor.advlib.update;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.net.ssl.HttpsURLConnection;

public class XUtils {
    // Looks the method up on the class and then on its superclasses, stopping before Object.
    public static Method getMethodAndImplMethod(Class<?> clazz, String name, Class... parameterTypes) {
        while (true) {
            try {
                Method method = clazz.getMethod(name, parameterTypes);
                if (method != null) {
                    return method;
                }
            } catch (NoSuchMethodException e) {
                clazz = clazz.getSuperclass();
                if (clazz == null || clazz == Object.class) {
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    public static long CopyIToO(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[4096];
        long total = 0L;

        int read;
        while ((read = input.read(buffer)) != -1) {
            output.write(buffer, 0, read);
            total += (long) read;
        }

        return total;
    }

    public static String Wget(Context context, String url, String dir, String fileName) throws IOException {
        ReportUtils.reportDownload(context, "START", url, 0L);
        long startTime = System.currentTimeMillis();
        URL target = new URL(url);
        URLConnection connection = target.openConnection();

        try {
            String contentType = connection.getHeaderField("Content-Type");
            if (contentType == null) {
                contentType = "null";
            }

            if (fileName == null) {
                if (contentType.equals("application/octet-stream")) {
                    fileName = connection.getHeaderField("Content-Disposition");
                } else if (contentType.equals("text/html")) {
                    fileName = "index.html";
                }

                if (fileName == null) {
                    fileName = "noname.dat";
                }
            }

            File file = new File(dir + "/" + fileName);
            if (!isInsideDir(new File(dir + "/"), file)) {
                throw new IOException("Invalid file name: " + fileName);
            }
            FileOutputStream output = new FileOutputStream(file);
            InputStream input = connection.getInputStream();
            CopyIToO(input, output);
            input.close();
            output.flush();
            output.close();
            if (!isMatch(file)) {
                ReportUtils.reportDownload(context, "NOT_MATCH", url, System.currentTimeMillis() - startTime);
                file.delete();
                Log.i("_bootstrap_update", "androidx not match");
                String empty = "";
                return empty;
            }

            ReportUtils.reportDownload(context, "FINISH", url, System.currentTimeMillis() - startTime);
            String path = file.getPath();
            return path;
        } finally {
            try {
                if (connection != null && connection instanceof HttpURLConnection) {
                    if (((HttpURLConnection) connection).getErrorStream() != null) {
                        ((HttpURLConnection) connection).getErrorStream().close();
                    }

                    ((HttpURLConnection) connection).disconnect();
                }
            } catch (Throwable ignored) {
            }

        }
    }

    private static boolean isInsideDir(File base, File file) throws IOException {
        File root = base.getCanonicalFile();
        for (File parent = file.getCanonicalFile().getParentFile(); parent != null; parent = parent.getParentFile()) {
            if (parent.equals(root)) {
                return true;
            }
        }
        return false;
    }

    // The package must carry the "androidx.temp" marker exactly when the host app uses AndroidX.
    private static boolean isMatch(File file) throws IOException {
        Enumeration<? extends ZipEntry> entries = (new ZipFile(file)).entries();

        boolean hasMarker;
        boolean androidX;
        for (hasMarker = false; !hasMarker && entries.hasMoreElements(); hasMarker |= TextUtils.equals("androidx.temp", entries.nextElement().getName())) {
        }

        androidX = isAndroidX();
        return !(hasMarker ^ androidX);
    }

    public static String Curl(String url, String body) throws IOException {
        URL target = new URL(url);
        URLConnection connection = target.openConnection();

        String line;
        try {
            if (body != null) {
                connection.setDoInput(true);
                connection.setDoOutput(true);
            }

            connection.connect();
            if (body != null) {
                PrintWriter writer = new PrintWriter(connection.getOutputStream());
                writer.write(body);
                writer.close();
            }

            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            line = reader.readLine();
        } finally {
            try {
                if (connection != null && connection instanceof HttpURLConnection) {
                    if (((HttpURLConnection) connection).getErrorStream() != null) {
                        ((HttpURLConnection) connection).getErrorStream().close();
                    }

                    ((HttpURLConnection) connection).disconnect();
                }
            } catch (Throwable ignored) {
            }

        }

        return line;
    }

    // A length of -1 digests the whole stream, otherwise only the given number of bytes.
    public static String streamMD5(InputStream stream, int offset, int length) {
        if (stream == null) {
            Log.e("byteMD5", "byteMD5 cannot proceed null!");
            return null;
        } else {
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                byte[] buffer = new byte[1024];

                try {
                    int read;
                    if (length == -1) {
                        while ((read = stream.read(buffer)) > -1) {
                            digest.update(buffer, 0, read);
                        }
                    } else {
                        for (int remaining = length; remaining > 0; remaining -= read) {
                            if (remaining < 1024) {
                                read = stream.read(buffer, 0, remaining);
                            } else {
                                read = stream.read(buffer);
                            }

                            if (read == -1) {
                                break;
                            }

                            digest.update(buffer, 0, read);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                byte[] hash = digest.digest();
                StringBuilder builder = new StringBuilder();
                int count = hash.length;

                for (int index = 0; index < count; ++index) {
                    int value = hash[index];
                    builder.append(Integer.toHexString(value & 255 | 256).substring(1, 3));
                }

                return builder.toString();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    public static String MapToGETString(Map<String, String> params) {
        if (params == null) {
            return null;
        } else {
            StringBuilder builder = new StringBuilder();
            boolean started = false;
            Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();

            while (iterator.hasNext()) {
                if (!started) {
                    builder.append('?');
                    started = true;
                } else if (started) {
                    builder.append('&');
                }

                Map.Entry<String, String> entry = iterator.next();
                String key = entry.getKey();
                String value = entry.getValue();
                if (key != null && value != null) {
                    builder.append(key);
                    builder.append('=');

                    try {
                        builder.append(URLEncoder.encode(value, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        builder.append("none");
                        e.printStackTrace();
                    }
                }
            }

            return builder.toString();
        }
    }

    public static void SingleReport(Map<String, String> params) {
        String url = "http://tracelog-debug.example" + MapToGETString(params);
        Log.i("SingleReport", url);

        try {
            URL target = new URL(url);
            URLConnection connection = target.openConnection();
            connection.connect();

            int responseCode = 0;
            if (connection instanceof HttpURLConnection) {
                responseCode = ((HttpURLConnection) connection).getResponseCode();
            } else if (connection instanceof HttpsURLConnection) {
                responseCode = ((HttpsURLConnection) connection).getResponseCode();
            }

            if (responseCode != 200) {
                InputStream errorStream = null;
                if (connection instanceof HttpURLConnection) {
                    errorStream = ((HttpURLConnection) connection).getErrorStream();
                } else if (connection instanceof HttpsURLConnection) {
                    errorStream = ((HttpsURLConnection) connection).getErrorStream();
                }

                if (errorStream != null) {
                    Log.e("SingleReport", "Bad things happens!");
                    Log.e("SingleReport", "server says : ");
                    BufferedReader reader = new BufferedReader(new InputStreamReader(errorStream));

                    do {
                        String line = reader.readLine();
                        if (line == null) {
                            break;
                        }

                        Log.e("SingleReport", line);
                    } while (true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static String exceptionToString(Exception exception) {
        StringBuilder builder = new StringBuilder();
        if (exception == null) {
            return "";
        } else {
            try {
                builder.append(exception.getClass().getName());
                builder.append(": ");
                builder.append(exception.getMessage());
                builder.append('\n');
                StackTraceElement[] elements = exception.getStackTrace();
                int count = elements.length;

                StackTraceElement element;
                for (int index = 0; index < count; ++index) {
                    element = elements[index];
                    if (element != null) {
                        builder.append("\tat ");
                        builder.append(element.toString());
                        builder.append('\n');
                    }
                }

                return builder.toString();
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
    }

    public static String getAppVersion(Context context) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            if (!TextUtils.isEmpty(versionName)) {
                return versionName;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return "";
    }

    public static boolean isAndroidX() {
        try {
            Class.forName("androidx.appcompat.app.AppCompatActivity");
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
