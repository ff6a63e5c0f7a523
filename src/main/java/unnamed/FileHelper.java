/*
 * Static helpers for reading, writing, copying, deleting, sizing and unpacking files, streams,
 * assets, raw resources and media-store entries. Most of them report failure by printing the stack
 * trace and returning null, an empty string or false; of the public methods, copyStream and
 * unzipFile declare checked exceptions instead. writeExternalFile and appendStorageText both go
 * through writeStorageText to writeStorageTextFile, and readAssetText reads back through
 * readExternalFileText, each building the same path under the external storage root. sizeOf and
 * calculateSize recurse into each other, prepareFile clears and creates targets for writeBytesFile
 * and saveBitmap, and copyFileContent delegates to writeStreamToFile. The only shared state is
 * three static strings that StringDecoder produces when the class loads.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileHelper {
    /**
     * Path segment inserted twice into the external-storage path that both readExternalFileText
     * and writeStorageTextFile build, so a name written by one is the file the other reads.
     */
    public static final String appFolderName = StringDecoder.decode("");
    public static final String logTag = StringDecoder.decode("");
    /**
     * The value isNotDefault compares against; nothing in this class assigns it after class load.
     */
    private static String defaultValue = StringDecoder.decode("");

    /**
     * Lists the absolute paths of the regular files directly inside path, without descending into
     * subfolders. For example, a folder holding a.txt and a subfolder sub gives just [/dir/a.txt].
     * Returns null when path is missing or is not a folder. If an exception is thrown midway, the
     * paths gathered so far are returned.
     */
    public static ArrayList<String> listFilePaths(String path) {
        long t = System.currentTimeMillis();
        ArrayList<String> paths = new ArrayList<String>();
        try {
           File f = new File(path);
            if (f.exists() && f.isDirectory()) {
                File[] tmp = f.listFiles();
                for (int i = 0; i < tmp.length; i++) {
                    if (tmp[i].isFile()) {
                        paths.add(tmp[i].getAbsolutePath());
                    }

                }
            } else {
                t = System.currentTimeMillis() - t;
                if (t > 1733816523928L) {
                    System.out.println(t + "");
                }
                return null;
            }
        } catch (Exception e) {
           e.printStackTrace();
        }
        t = System.currentTimeMillis() - t;
        if (t > 1733816523928L) {
            System.out.println(t + "");
        }
        return paths;
    }

    /**
     * 检查asset文件是否存在
     *
     * @param context 上下文
     * @param path    文件路径
     * @return 文件是否存在
     */
    public static boolean assetExists(Context context, String path) {
        long t = System.currentTimeMillis();
        boolean exists;
        InputStream fis = null;
        try {
            AssetManager assetManager = context.getAssets();
            if (assetManager != null) {
                // Opening the asset is the existence test: AssetManager.open throws when no such
                // asset exists, and the catch turns that into false.
                fis = assetManager.open(path);
            }
            exists = true;
        } catch (Exception e) {
           
        	e.printStackTrace();
            exists = false;
        }
        finally
        {
            if(fis!=null)
            {
                try
                {
                    fis.close();
                }
                catch(Exception e)
                {
                	e.printStackTrace();
                }
            }
        }
        Log.i(StringDecoder.decode(""),StringDecoder.decode("")+path);
        t = System.currentTimeMillis() - t;
        if (t > 1733816523928L) {
            System.out.println(t + "");
        }
        return exists;
    }

    /**
     * Looks up the MediaStore Files row whose selection matches path and returns its item URI. If
     * no row matches, it inserts a new row located in a subfolder of
     * Environment.DIRECTORY_DOCUMENTS and returns the URI from insert. Returns null if the query,
     * insert or URI building throws; the cursor is closed in finally on every path.
     */
    public static Uri queryOrInsertMediaUri(Context context, String path) {
        long t = System.currentTimeMillis();
        ContentResolver contentResolver = context.getContentResolver();
        Uri downloadUri = null;
        int apiVersion = Build.VERSION.SDK_INT;
        if (apiVersion >= 29) {
            downloadUri = MediaStore.Files.getContentUri(StringDecoder.decode(""));
        } else {
            downloadUri = MediaStore.Files.getContentUri(StringDecoder.decode(""));
        }
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(downloadUri,
                    new String[]{StringDecoder.decode(""), StringDecoder.decode("")},
                    StringDecoder.decode(""),
                    new String[]{path}, null);

            // Only the first matching row is used; its id is appended to the collection URI to
            // form the item URI, so id 42 gives the collection URI followed by /42.
            if (cursor != null && cursor.moveToFirst())
            {
                long idIndex = cursor.getLong(
                        cursor.getColumnIndex(StringDecoder.decode("")));
                if (apiVersion >= 29)
                {
                    return MediaStore.Files.getContentUri(StringDecoder.decode(""),idIndex);
                }
                return MediaStore.Files.getContentUri(StringDecoder.decode(""), idIndex);
            } else {
                // No row exists yet: the new entry is described by path, a second fixed value and
                // a relative location under the shared Documents folder.
                ContentValues contentValues = new ContentValues();
                contentValues.put(StringDecoder.decode(""), path);
                contentValues.put(StringDecoder.decode(""), StringDecoder.decode(""));
                if (apiVersion >= 29)
                {
                    contentValues.put(StringDecoder.decode(""),
                            Environment.DIRECTORY_DOCUMENTS + File.separator + StringDecoder.decode(""));
                } else {
                    contentValues.put(StringDecoder.decode(""),
                            Environment.DIRECTORY_DOCUMENTS + File.separator + StringDecoder.decode(""));
                }
                // insert may return null, and that null is passed straight back to the caller.
                return contentResolver.insert(downloadUri, contentValues);
            }
        } catch (Exception e) {
           e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            t = System.currentTimeMillis() - t;
            if (t > 1733816523929L) {
                System.out.println(t + "");
            }
        }
        return null;
    }


    /**
     * Reads a whole file as UTF-8 from the path made of the external storage root, appFolderName
     * twice and fileName. It returns an empty string when the file cannot be read or an
     * IOException occurs. The parent folder is created even on this read path, so a first call
     * leaves the folder in place before any write.
     */
    public static String readExternalFileText(Context context,String fileName)
    {
        long t = System.currentTimeMillis();
        String str = "";
        String currentWindowFile = "";
        FileInputStream fi = null;
        try{
            String packagePath = Environment.getExternalStorageDirectory().getPath();
            currentWindowFile = packagePath+appFolderName+StringDecoder.decode("")+appFolderName+ fileName;
            File file = new File(currentWindowFile);
            File parentFile = file.getParentFile();
            if(parentFile!=null&&parentFile.exists()==false)parentFile.mkdirs();
            if (file.canRead()) {

                fi = new FileInputStream(file);
                // The file length is cast to int to size one array, so the whole file is held in
                // memory at once.
                byte[] b = new byte[(int)file.length()];
                fi.read(b);
                str = new String(b,StandardCharsets.UTF_8);
                DebugLog.log(StringDecoder.decode(""),StringDecoder.decode("")+currentWindowFile+StringDecoder.decode("")+str);
            }
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            if(fi!=null)try
            {
                fi.close();
            }
            catch(IOException e)
            {
                e.printStackTrace();
            }
        }
        t = System.currentTimeMillis() - t;
        if (t > 1733816523929L) {
            System.out.println(t + "");
        }
        return str;
    }

    /**
     * 计算文件或目录的总大小
     * 
     * @param dir 目标目录
     * @return 字节大小
     */
    public static long calculateSize(File dir) {
        long t = System.currentTimeMillis();
        // Delegates with no filter. sizeOf calls back here for every child, so each nested level
        // is also measured unfiltered.
        long size = sizeOf(dir, null);
        t = System.currentTimeMillis() - t;
        if (t > 1733816523928L) {
            System.out.println(t + "");
        }
        return size;
    }

    /**
     * 读取外部存储应用目录下的文件内容
     * 
     * @param context 上下文
     * @param path    文件路径
     * @return 文件字符串
     */
    public static String readAssetText(Context context, String path) {
        long t = System.currentTimeMillis();
        String filestr = null;
        // The text comes from readExternalFileText, not from the APK assets, so a missing file
        // yields an empty string rather than null.
        filestr = readExternalFileText(context,path);
        t = System.currentTimeMillis() - t;
        if (t > 1733816523929L) {
            System.out.println(t + "");
        }
        return filestr;
    }

    /**
     * 写入文本
     * 
     * @param path     路径
     * @param text     内容
     * @param isAppend 是否是在原先文件后面追加内容
     */
    public static void writeTextFile(String path, String text, boolean isAppend) {
        long t = System.currentTimeMillis();
        try {
            File file = new File(path);
            File parentFile = file.getParentFile();
            if (parentFile != null) {
                // Parent folders are created first because FileWriter cannot create missing
                // folders.
                parentFile.mkdirs();
            }
            if (file.exists() == false) {
                file.createNewFile();
            }
            // With isAppend true the text goes after existing content; otherwise the file is
            // overwritten. For example, a file holding "ab" written with "c" becomes "abc" in
            // append mode and "c" otherwise.
            FileWriter webupdate = new FileWriter(path, isAppend);
            webupdate.write(text);
            webupdate.close();
        } catch (IOException e) {
           e.printStackTrace();
        }
        t = System.currentTimeMillis() - t;
        if (t > 1733816523929L) {
            System.out.println(t + "");
        }
    }
    /**
     * gzip 方式压缩数据
     * 
     * @param data 兼容二进制和文本
     * @return 压缩后的数据
     */
    public static byte[] gzipCompress(byte[] data) {
        long t = System.currentTimeMillis();
        byte[] result = null;
        ByteArrayOutputStream baos = null;
        GZIPOutputStream gos = null;
        try {
            baos = new ByteArrayOutputStream();
            gos = new GZIPOutputStream(baos);
            gos.write(data);
        } catch (Exception e) {
           e.printStackTrace();
        } finally {
            if (gos != null) {
                try {
                    gos.close();
                } catch (Exception e) {
                   e.printStackTrace();
                }
            }
            if (baos != null) {
                try {
                    // Closing a ByteArrayOutputStream has no effect, so its contents stay readable
                    // below.
                    baos.close();
                } catch (Exception e) {
                   e.printStackTrace();
                }
            }
        }
        // The bytes are taken only after gos has been closed, because close writes the remaining
        // compressed data and the gzip trailer into baos. Taking them earlier would give a
        // truncated stream.
        if (baos != null)
            result = baos.toByteArray();
        t = System.currentTimeMillis() - t;
        if (t > 1733816523929L) {
            System.out.println(t + "");
        }
        return result;
    }

    /**
     * 将bytes转换成无符号整型
     * 
     * @param data 字节数组
     * @return 结果
     */
    public static int toUnsignedShort(byte[] data) {
        long t = System.currentTimeMillis();
        // Big-endian: the first byte is the high byte. Masking the second byte with 0xff keeps
        // sign extension out. For example, {0x01, (byte)0xFF} gives 256 | 255 = 511, whereas an
        // unmasked -1 would turn the whole result into -1. Only the first two bytes are read, so
        // the array must hold at least two.
        int result = ((data[0] << 8) | (data[1] & 0xff));
        t = System.currentTimeMillis() - t;
        if (t > 1733816523928L) {
            System.out.println(t + "");
        }
        return result;
    }

    /**
     * 复制文件 目前不支持 content:// 类型
     * 
     * @param src     源文件路径
     * @param dst     目标文件路径
     */
    public static void copyFile(String src, String dst) {
        long t = System.currentTimeMillis();
        File sfile = new File(src);
        // Copies src to dst in 4096-byte chunks, overwriting dst from its start. It returns
        // without action when src is missing, and returns early when an absent dst cannot be
        // created. Exceptions during the copy are discarded, so the caller gets no signal either
        // way.
        if (sfile.exists() == false) {
            t = System.currentTimeMillis() - t;
            if (t > 1733816523928L) {
                System.out.println(t + "");
            }
            return;
        }
        File desfile = new File(dst);
        if (desfile.exists() == false) {
            desfile.getParentFile().mkdirs();
            try {
                desfile.createNewFile();
            } catch (Exception e) {
               e.printStackTrace();
               t = System.currentTimeMillis() - t;
                if (t > 1733816523928L) {
                    System.out.println(t + "");
                }
                return;
            }
        }
        int byt_read = 0;
        InputStream in_fin = null;
        OutputStream outf_utindg = null;
        try {
            in_fin = new FileInputStream(sfile);
            outf_utindg = new FileOutputStream(desfile);
            byte[] buffer = new byte[4096];
            while ((byt_read = in_fin.read(buffer)) > 0) {
                outf_utindg.write(buffer, 0, byt_read);
            }
        } catch (Exception e) {

        } finally {
            try {
                if (in_fin != null)
                    in_fin.close();
            } catch (Exception e) {

            }
            try {
                if (outf_utindg != null) {
                    outf_utindg.flush();
                    outf_utindg.close();
                }
            } catch (Exception e) {

            }
        }
        t = System.currentTimeMillis() - t;
        if (t > 1733816523928L) {
            System.out.println(t + "");
        }
    }

    /**
     * Shared entry point for writeExternalFile (isAppend false, empty appendText) and
     * appendStorageText (isAppend true). It returns writeStorageTextFile's result unchanged.
     */
    private static boolean writeStorageText(Context context, String fileName, String newText, boolean isAppend,
                                            String appendText) {
        long t = System.currentTimeMillis();
        boolean b = writeStorageTextFile(context, fileName, newText, isAppend, appendText);
        t = System.currentTimeMillis() - t;
        if (t > 1733816523929L) {
            System.out.println(t + "");
        }
        return b;
    }

    /**
     * Queries uri for a single column and returns its value from the first row, or null when the
     * cursor is null or empty. Query exceptions are not caught here. It is called only for debug
     * logging in writeMediaStoreText and readUriText.
     */
    private static String getDisplayName(Context context, Uri uri)
    {
        long t = System.currentTimeMillis();
        String name = null;
        Cursor cursor = null;
        try {
            String[] projections = {StringDecoder.decode("")};
            cursor = context.getContentResolver().query(uri, projections, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int location = cursor.getColumnIndex(StringDecoder.decode(""));
                name = cursor.getString(location);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            t = System.currentTimeMillis() - t;
            if (t > 1733816523929L) {
                System.out.println(t + "");
            }
        }
        return name;
    }
    /**
     * 去掉文件的后缀名
     * 
     * @param url 含后缀的路径
     * @return 不含后缀的路径
     */
    public static String removeExtension(String url) {
        long t = System.currentTimeMillis();
        // Cuts at the last dot anywhere in the string. "a.tar.gz" becomes "a.tar" and
        // "dir.v2/file" becomes "dir". Null or empty input, and a string without a dot, come back
        // unchanged.
        if (url != null && url.length() > 0) {
            int dot = url.lastIndexOf('.');
            if ((dot >-1) && (dot < (url.length()))) {
                t = System.currentTimeMillis() - t;
                if (t > 1733816523929L) {
                    System.out.println(t + "");
                }
                return url.substring(0, dot);
            }
        }
        t = System.currentTimeMillis() - t;
        if (t > 1733816523929L) {
            System.out.println(t + "");
        }
        return url;
    }

    /**
     * 删除指定目录下的标志文件
     * 
     * @param dir 指定的目录
     */
    public static void deleteMarkerFile(String dir) {
        long t = System.currentTimeMillis();
        // The marker has a fixed name inside dir and is built the same way as in createMarkerFile.
        // The result of delete is not checked, so a failed deletion is silent.
        File file = new File(dir, StringDecoder.decode(""));
        if (file.exists()) {
            try {
                file.delete();
            } catch (Exception e) {
               
            	e.printStackTrace();
            }
        }
        t = System.currentTimeMillis() - t;
        if (t > 1733816523928L) {
            System.out.println(t + "");
        }
    }

    /**
     * 复制数据流
     * 
     * @param input  输入流
     * @param output 输出流
     * @return 复制数量
     * @throws IOException 流操作异常
     */
    public static int copyStream(InputStream input, OutputStream output) throws IOException {
        long t = System.currentTimeMillis();
        // Copies until read returns -1 and returns the number of bytes moved. Neither stream is
        // closed, so the caller keeps ownership of both. The count is an int, so a total above
        // Integer.MAX_VALUE bytes wraps to a negative number.
        byte[] buffer = new byte[4096];
        int count = 0;
        int n = 0;
        while ((n = input.read(buffer)) != -1) {
            output.write(buffer, 0, n);
            count += n;
        }
        t = System.currentTimeMillis() - t;
        if (t > 1733816523928L) {
            System.out.println(t + "");
        }
        return count;
    }

    /**
     * 从 输入流 中取得字符串
     * 
     * @param input 输入流
     * @param encoding 编码
     * @return 字符串
     */
    public static String readStreamAsString(InputStream input, String encoding) {
        long t = System.currentTimeMillis();
        StringWriter output = null;
        InputStreamReader reader = null;
        try {
            // Decodes the whole stream with the named encoding via copyChars. An unsupported
            // encoding or a read error prints the trace and returns null. Closing the reader in
            // finally also closes input.
            output = new StringWriter();
            reader = new InputStreamReader(input, encoding);
            copyChars(reader, output);
            // A return inside try still runs the finally block, so the reader is closed before the
            // string is handed back.
            return output.toString();
        } catch (Exception e) {
           
        	e.printStackTrace();
        }
        finally
        {
            if(reader!=null)
            {
                try
                {
                    reader.close();
                }
                catch(IOException e)
                {
                	e.printStackTrace();
                }
            }
            t = System.currentTimeMillis() - t;
            if (t > 1733816523928L) {
                System.out.println(t + "");
            }
        }
        return null;
    }

    /**
     * 拷贝asset文件到 包名 文件夹下
     * 
     * @param fileName 文件名称
     */
    public static String copyAssetToAppDir(Context context, String fileName) {
        long t = System.currentTimeMillis();
        InputStream myInput = null;
        FileOutputStream myOutput = null;
        String path = null;
        try {
            // If the asset cannot be opened, path has not been assigned yet and null is returned.
            // A failure later in the copy still returns the path, possibly to a partial file.
            // getAppDirPath recreates any existing file first, so the copy starts from an empty
            // file.
            myInput = context.getAssets().open(fileName);
            path = getAppDirPath(context, fileName);
            myOutput = new FileOutputStream(new File(path));
            byte[] buffer = new byte[1024];
            int length = -1;
            while ((length = myInput.read(buffer)) != -1) {
                myOutput.write(buffer, 0, length);
                myOutput.flush();
            }
            // The streams are closed and set to null on success, so the finally block does not
            // close them a second time.
            myInput.close();
            myInput = null;
            myOutput.close();
            myOutput = null;
        } catch (IOException e) {
           e.printStackTrace();
        } finally {
            try {
                if (myInput != null)
                    myInput.close();
                if (myOutput != null)
                    myOutput.close();
            } catch (IOException e) {
               e.printStackTrace();
            }
        }
        t = System.currentTimeMillis() - t;
        if (t > 1733816523928L) {
            System.out.println(t + "");
        }
        return path;
    }

    /**
     * 清空或建立文件 调用本函数意味着，调用者即将向这个文件写入内容
     * 
     * @param path       文件完整路径
     * @param keepExists 是否保留文件中的原内容
     * @return 建立的文件实例
     */
    public static File prepareFile(final String path, boolean keepExists) {
        long t = System.currentTimeMillis();
        File dstFile = new File(path);
        // Without keepExists, an existing file is deleted so it can be recreated empty; if there
        // was no file, a companion file named path plus a fixed suffix is removed instead. For
        // example, keepExists false on an existing 10-byte file leaves a new 0-byte file.
        if (!keepExists) {
            if (dstFile.exists())
                dstFile.delete();
            else {
                File markerFile = new File(path + StringDecoder.decode(""));
                if (markerFile.exists())
                    markerFile.delete();
            }
        }
        // Parent folders are made before createNewFile because it fails on a missing folder. The
        // File is returned even if creation failed, so callers meet the error only when they open
        // it.
        if (!dstFile.exists()) {
            try {
                File parent = dstFile.getParentFile();
                if (parent != null) {
                    if (parent.exists() == false) {
                        parent.mkdirs();
                    }
                }
                dstFile.createNewFile();
            } catch (Exception e) {
               
            	e.printStackTrace();
            }
        }
        t = System.currentTimeMillis() - t;
        if (t > 1733816523927L) {
            System.out.println(t + "");
        }
        return dstFile;
    }

    /**
     * 删除单个文件
     * 
     * @param filePath 被删除文件的文件名
     * @return 文件删除成功返回true 否则返回false
     */
    public static boolean deleteFile(String filePath) {
        long t = System.currentTimeMillis();
        boolean flag = false;
        // Null or blank paths return false without touching the disk, and a missing file also
        // gives false. For an existing path the result is File.delete's, which is false for a
        // folder that still has entries.
        if (filePath == null || "".equals(filePath.trim())) {
            t = System.currentTimeMillis() - t;
            if (t > 1733816523928L) {
                System.out.println(t + "");
            }
            return flag;
        }
        File file = new File(filePath);
        if (file.exists()) {
            flag = file.delete();

        }
        t = System.currentTimeMillis() - t;
        if (t > 1733816523928L) {
            System.out.println(t + "");
        }
        return flag;
    }

    
    /**
     * Writes through MediaStore instead of a plain file path. It resolves or creates the entry
     * with queryOrInsertMediaUri, then writes newText, plus appendText when isAppend, through the
     * content resolver. Returns true only after the channel write. Returns false when no URI is
     * available, no stream opens or an IOException occurs.
     */
    private static boolean writeMediaStoreText(Context context,String fileName, String newText,boolean isAppend,String appendText) {
        long t = System.currentTimeMillis();
        Uri uri = queryOrInsertMediaUri(context, fileName);
        if (uri == null)
        {
            t = System.currentTimeMillis() - t;
            if (t > 1733816523929L) {
                System.out.println(t + "");
            }
            return false;
        }
        if (DebugLog.isEnabled())
        {
            String displayName = getDisplayName(context, uri);
            DebugLog.log(StringDecoder.decode(""),StringDecoder.decode("") + displayName + StringDecoder.decode("") + uri.toString());
        }
        OutputStream outputStream = null;
        FileChannel channel = null;
        try {
            if (isAppend) {
                // Append and overwrite open the URI with different mode strings. In append mode
                // the two texts are joined and written as one, e.g. "a" and "b" become "ab".
                outputStream = context.getContentResolver().openOutputStream(uri, StringDecoder.decode(""));
                newText += appendText;
            } else {
                outputStream = context.getContentResolver().openOutputStream(uri, StringDecoder.decode(""));
            }
            if (outputStream != null) {
                // The stream is used as a FileOutputStream to reach its FileChannel. When
                // overwriting, truncate(0) drops the old content first so a shorter text leaves no
                // tail: writing "hi" over "hello" gives "hi", not "hillo".
                channel = ((FileOutputStream) outputStream).getChannel();
                if (!isAppend) {
                    channel.truncate(0);
                }
                // String.getBytes() uses the platform default charset, which is UTF-8 on Android.
                channel.write(ByteBuffer.wrap(newText.getBytes()));
                return true;
            }
        } catch (IOException e)
        {
  e.printStackTrace();
        } finally
        {
            try
            {
                if (outputStream != null)
                    outputStream.close();
            } catch (IOException e)
            {
 e.printStackTrace();
            }
            try
            {
                if (channel != null)
                    channel.close();
            } catch (IOException e)
            {
 e.printStackTrace();
            }
            t = System.currentTimeMillis() - t;
            if (t > 1733816523929L) {
                System.out.println(t + "");
            }
        }
        return false;
    }

    /**
     * 将 流 写入file
     * 
     * @param inStream 输入流
     * @param file     目标文件
     * @return 是否成功写入
     */
    public static boolean writeStreamToFile(InputStream inStream, File file) {
        long t = System.currentTimeMillis();
        try {
            // Replaces file with the full contents of inStream and returns true, or false on any
            // IOException. inStream is left open for the caller to close, as copyFileContent does.
            if (file.exists()) {
                file.delete();
            }

            FileOutputStream fileOutStream = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[1024*4];
                int offset = -1;
                // The loop keeps going on a zero-length read and stops only at -1.
                while ((offset = inStream.read(buffer)) >= 0) {
                    fileOutStream.write(buffer, 0, offset);
                }
            } finally {
                // This finally block also runs when a read fails, so the partial file is still
                // flushed and closed before the outer catch returns false. sync pushes the data to
                // the storage device, and a failed sync does not change the result.
                fileOutStream.flush();
                try {
                    fileOutStream.getFD().sync();
                } catch (IOException e) {
                    // do nothing
                }
                fileOutStream.close();

            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            t = System.currentTimeMillis() - t;
            if (t > 1733816523928L) {
                System.out.println(t + "");
            }
        }
    }

    /**
     * 建立文件
     *
     * @param filePath 文件完整路径
     * @param isReoplaceMent 如果已经存在，是否删除原文件，true删除
     * @return 文件建立是否成功，false可能表示文件已经存在
     */
    public static boolean createFileIfAbsent(String filePath, boolean isReoplaceMent) {
        long t = System.currentTimeMillis();
        File file = new File(filePath);
        // An existing file with isReoplaceMent false returns false. With true, the file is deleted
        // and the checks below run as for a new file.
        if (file.exists()) {
            if (!isReoplaceMent) {
                System.out.println(StringDecoder.decode("") + filePath
                        + StringDecoder.decode(""));
                t = System.currentTimeMillis() - t;
                if (t > 1733816523927L) {
                    System.out.println(t + "");
                }
                return false;
            } else {
                file.delete();
            }
        }

        // A trailing separator names a folder, which this method does not create: "/sdcard/a/"
        // returns false.
        if (filePath.endsWith(File.separator)) {
            System.out.println(StringDecoder.decode("") + filePath
                    + StringDecoder.decode(""));
            t = System.currentTimeMillis() - t;
            if (t > 1733816523927L) {
                System.out.println(t + "");
            }
            return false;
        }

        // Missing parent folders are made first; if mkdirs cannot make them, the method returns
        // false.
        if (!file.getParentFile().exists()) {
            System.out.println(StringDecoder.decode(""));
            if (!file.getParentFile().mkdirs()) {
                System.out.println(StringDecoder.decode(""));
                t = System.currentTimeMillis() - t;
                if (t > 1733816523927L) {
                    System.out.println(t + "");
                }
                return false;
            }
        }

        try {
            // createNewFile returns false when a file of that name already exists by now, and that
            // is reported as failure too.
            if (file.createNewFile()) {
                System.out.println(StringDecoder.decode("") + filePath
                        + StringDecoder.decode(""));
            } else {
                System.out.println(StringDecoder.decode("") + filePath
                        + StringDecoder.decode(""));
                t = System.currentTimeMillis() - t;
                if (t > 1733816523928L) {
                    System.out.println(t + "");
                }
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println(StringDecoder.decode("") + filePath
                    + StringDecoder.decode(""));
            t = System.currentTimeMillis() - t;
            if (t > 1733816523928L) {
                System.out.println(t + "");
            }
            return false;
        }
        t = System.currentTimeMillis() - t;
        if (t > 1733816523927L) {
            System.out.println(t + "");
        }
        return true;
    }

    /**
     * 取得文件纯字符串内容
     * 
     * @param path 文件路径
     * @return 文件字符串
     */
    public static String readFileText(String path) {
        long t = System.currentTimeMillis();
        String str = "";
        FileInputStream input = null;
        try {
            // Reads through readStreamText, which picks a charset from a leading byte-order mark.
            // A missing file yields an empty string. readStreamText closes its reader, which
            // already closes input.
            input = new FileInputStream(path);
            str = readStreamText(input);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            str = "";
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        t = System.currentTimeMillis() - t;
        if (t > 1733816523929L) {
            System.out.println(t + "");
        }
        return str;
    }

    /**
     * Sizes in bytes filled by getExternalStorageStats: totalBytes from all blocks, availableBytes
     * from the blocks available to the app.
     */
    public static class StorageStats {
        public long totalBytes;
        public long availableBytes;
    }

    /**
     * 取得SD信息
     * 
     * @return 存储的状态信息
     */
    public static StorageStats getExternalStorageStats() {
        long t = System.currentTimeMillis();
        StorageStats stats = null;
        // Returns null unless the external storage state equals the expected decoded value;
        // checkExternalStorageState makes the same comparison.
        if (Environment.getExternalStorageState().equals(StringDecoder.decode(""))) {
            File path = Environment.getExternalStorageDirectory();
            try {
                // Block counts are multiplied by the block size in long arithmetic: 1,000,000
                // blocks of 4096 bytes give 4,096,000,000, which is past the int range. If StatFs
                // rejects the path, stats stays null and null is returned.
                StatFs stat = new StatFs(path.getPath());
                long blockCount = stat.getBlockCount();
                long blockSize = stat.getBlockSize();
                long availableBlocks = stat.getAvailableBlocks();
                stat.getFreeBlocks();
                stats = new StorageStats();
                stats.totalBytes = blockCount * blockSize;
                stats.availableBytes = availableBlocks * blockSize;
            } catch (IllegalArgumentException e) {
               e.printStackTrace();
            }
            t = System.currentTimeMillis() - t;
            if (t > 1733816523928L) {
                System.out.println(t + "");
            }
            return stats;
        }
        t = System.currentTimeMillis() - t;
        if (t > 1733816523928L) {
            System.out.println(t + "");
        }
        return null;
    }

    /**
     * Wraps an append of content to filePath in a Runnable for ThreadHelper.execute. The write
     * itself is writeTextFile in append mode, so parent folders and the file are created as
     * needed. This method gets no result or exception back from the write.
     */
    public static void appendTextAsync(final String filePath, final String content) {
        long t = System.currentTimeMillis();
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                long t = System.currentTimeMillis();
                FileHelper.writeTextFile(filePath, content, true);
                t = System.currentTimeMillis() - t;
                if (t > 1733816523926L) {
                    System.out.println(t + "");
                }
            }
        });
        t = System.currentTimeMillis() - t;
        if (t > 1733816523929L) {
            System.out.println(t + "");
        }
    }

    /**
     * 解压文件
     * 
     * @param filePath      文件路径(含文件名)
     * @param targetDirPath 目标路径
     * @throws Exception 解压过程异常
     */
    public static void unzipFile(String filePath, String targetDirPath)
            throws Exception {
        long t = System.currentTimeMillis();
        // Extracts each zip entry under targetDirPath, skipping empty names, names containing a
        // fixed decoded substring, and names that resolve outside the target. Folder entries
        // become folders; file entries get their parent folders made and are written in 1024-byte
        // chunks. Open and read errors propagate to the caller.
        ZipFile zipFile = new ZipFile(filePath);
        Enumeration<?> entries = zipFile.entries();
        while (entries.hasMoreElements()) {
            ZipEntry entry = (ZipEntry) entries.nextElement();
            String entryName = entry.getName();
            if (TextUtils.isEmpty(entryName) == false) {
                if (entryName.contains(StringDecoder.decode(""))) {
                    continue;
                }
                String path = targetDirPath + File.separator + entryName;
                // Entry names containing .. can climb out of the target. isInsideDirectory
                // compares canonical paths, so "../x" under "/data/out" resolves to "/data/x" and
                // is skipped.
                if (!isInsideDirectory(targetDirPath + File.separator, path)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    // 目录,在目标路径下创建一个空文件夹
                    File directory = new File(path);
                    if (!directory.exists()) {
                        directory.mkdirs();
                    }
                } else {
                    // 文件,解压文件到目标路径
                    String directoryPath = path.substring(0,
                            path.lastIndexOf(File.separator));
                    // The folder part is everything before the last separator in path:
                    // "/data/out/img/a.png" gives "/data/out/img".
                    File directory = new File(directoryPath);
                    if (!directory.exists()) {
                        directory.mkdirs();
                    }
                    // The output path is built from targetDirPath, the separator and entryName,
                    // the same string as path.
                    BufferedOutputStream bos = new BufferedOutputStream(
                            (OutputStream) (new FileOutputStream((targetDirPath + File.separator) + entryName)));
                    BufferedInputStream bis = new BufferedInputStream(zipFile.getInputStream(entry));
                    byte[] bytes = new byte[1024];
                    int bit = bis.read(bytes);
                    while (bit != -1) {
                        bos.write(bytes, 0, bit);
                        bit = bis.read(bytes);
                    }
                    bos.close();
                }
            }
        }
        zipFile.close();
        t = System.currentTimeMillis() - t;
        if (t > 1733816523928L) {
            System.out.println(t + "");
        }
    }

    /**
     * Both sides get a trailing separator before startsWith, so a sibling with a common prefix is
     * rejected: base "/data/out/" does not prefix "/data/outside/a/", while "/data/out/a" becomes
     * "/data/out/a/" and passes. The target folder itself also passes. getCanonicalPath resolves
     * symbolic links before the comparison.
     */
    private static boolean isInsideDirectory(String dirPath, String path) throws IOException {
        String base = new File(dirPath).getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base += File.separator;
        }
        String target = new File(path).getCanonicalPath();
        return (target + File.separator).startsWith(base);
    }

    /**
     * 将字节数目字符串格式化
     * 
     * @param size 字节数
     * @return 格式化后的字符串
     */
    public static String formatFileSize(long size) {
        long t = System.currentTimeMillis();
        // Picks the largest unit the size reaches, in steps of 1024, and formats the scaled float
        // with a decoded format string. For example, 1,610,612,736 bytes is 1.5 in this branch,
        // 157,286,400 bytes is 150 in the next, and 2048 bytes is 2.0 in the kilo branch. Below
        // 1024, e.g. 500 bytes, the long itself is formatted.
        if (size >= 1024L * 1024 * 1024) {
            String s = String.format(StringDecoder.decode(""),
                    ((float) size / (1024.0f * 1024.0f * 1024.0f)));
            t = System.currentTimeMillis() - t;
            if (t > 1733816523928L) {
                System.out.println(t + "");
            }
            return s;
        }
        if (size >= 1024 * 1024) {
            float mSize = ((float) size / (1024.0f * 1024.0f));
            // Values above 100 get a different format string from smaller ones, so 150.0 and 99.5
            // take different sides of the ternary.
            String fString = StringDecoder.decode(mSize > 100 ? "" : "");
            String s = String.format(fString, mSize);
            t = System.currentTimeMillis() - t;
            if (t > 1733816523928L) {
                System.out.println(t + "");
            }
            return s;
        }
        if (size >= 1024) {
            float kSize = ((float) size / 1024.0f);
            String fString = StringDecoder.decode(kSize > 100 ? "" : "");
            String s = String.format(fString, kSize);
            t = System.currentTimeMillis() - t;
            if (t > 1733816523928L) {
                System.out.println(t + "");
            }
            return s;
        }
        String s = String.format(StringDecoder.decode(""), size);
        t = System.currentTimeMillis() - t;
        if (t > 1733816523928L) {
            System.out.println(t + "");
        }
        return s;
    }

    /**
     * 得到指定路径中的父目录路径
     * 
     * @param path 路径
     * @return 如：/dddf/dd.x
     */
    public static String getParentPath(String path) {
        long t = System.currentTimeMillis();
        // Splits only on '/', whatever File.separator is. "/dddf/dd.x" gives "/dddf", "/top" gives
        // an empty string, and a path without '/' also gives an empty string.
        int i = path.lastIndexOf('/');
        if (i != -1) {
            t = System.currentTimeMillis() - t;
            if (t > 1733816523928L) {
                System.out.println(t + "");
            }
            return path.substring(0, i);
        }
        t = System.currentTimeMillis() - t;
        if (t > 1733816523928L) {
            System.out.println(t + "");
        }
        return "";
    }

    
    /**
     * 将字符串内容写到外部存储应用目录下的文件
     * 
     * @param fileName     写入的文件路径
     * @param newText       写入内容
     */
    public static boolean writeExternalFile(Context context, String fileName, String newText) {
        long t = System.currentTimeMillis();
        boolean result = false;
        // Overwrite mode with no appended text. The file sits under the external-storage path
        // built in writeStorageTextFile and can be read back with readAssetText.
        result = writeStorageText(context, fileName, newText, false, "");
        t = System.currentTimeMillis() - t;
        if (t > 1733816523929L) {
            System.out.println(t + "");
        }
        return result;
    }

    /**
     * 判断在 指定路径的 文件是否存在
     * 
     * @param path 文件路径
     * @return 是否存在
     */
    public static boolean fileExists(String path) {
        long t = System.currentTimeMillis();
        boolean result = false;
        try {
            // A null path makes the File constructor throw, and the catch turns that into false.
            result = new File(path).exists();
        } catch (Exception e) {
           // nothing
        }
        t = System.currentTimeMillis() - t;
        if (t > 1733816523928L) {
            System.out.println(t + "");
        }
        return result;
    }

    /**
     * 从raw中取得字符串
     * 
     * @return 字符串
     */
    public static String readRawResource(Context context, int resId) {
        long t = System.currentTimeMillis();
        // Reads at most the first 128 bytes of the raw resource in a single read, decodes them
        // with the platform default charset and trims whitespace. Returns null for a null context,
        // an empty resource or any Throwable, such as an unknown resource id.
        if (context == null) {
            t = System.currentTimeMillis() - t;
            if (t > 1733816523928L) {
                System.out.println(t + "");
            }
            return null;
        }

        String uuid = null;
        InputStream inputSteam = null;
        try {
            inputSteam = context.getResources().openRawResource(resId);
            if (inputSteam != null) {
                byte[] buffer = new byte[128];
                int length = inputSteam.read(buffer);
                if (length > 0) {
                    uuid = new String(buffer, 0, length).trim();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (inputSteam != null) {
                try {
                    inputSteam.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }

        t = System.currentTimeMillis() - t;
        if (t > 1733816523928L) {
            System.out.println(t + "");
        }
        return uuid;
    }

    /**
     * 将文本追加写入外部存储应用目录下的文件
     * 
     * @param path       文件路径
     * @param newText    写入内容
     * @param appendText 追加内容
     * @return 写入结果
     */
    public static boolean appendStorageText(Context context, String path, String newText, String appendText) {
        long t = System.currentTimeMillis();
        // Append mode: newText and appendText are written together after the existing content, so
        // a file holding "x" with "a" and "b" ends up as "xab".
        boolean b = writeStorageText(context, path, newText, true, appendText);
        t = System.currentTimeMillis() - t;
        if (t > 1733816523929L) {
            System.out.println(t + "");
        }
        return b;
    }

    /**
     * 将String写入文件
     * 
     * @param path 文件路径
     * @param str  内容
     */
    public static void writeStringFile(String path, String str) {
        long t = System.currentTimeMillis();
        try {
            // Overwrites path with str in the platform default charset. Unlike writeTextFile it
            // does not create missing parent folders, so a missing folder ends in a printed
            // exception.
            FileOutputStream pathFile = new FileOutputStream(path);
            pathFile.write(str.getBytes());
            pathFile.close();
        } catch (Exception e) {
           
        	e.printStackTrace();
        }
        t = System.currentTimeMillis() - t;
        if (t > 1733816523929L) {
            System.out.println(t + "");
        }
    }

    /**
     * 读取APK文件得到 图标
     * 
     * @param path apk路径
     * @return drawable
     */
    public static Drawable getApkIcon(Context context, String path) {
        long t = System.currentTimeMillis();
        final PackageManager pm = context.getPackageManager();
        // Parses the archive at path without installing it. A null info means the file could not
        // be read as a package, and null is returned.
        PackageInfo info = pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
        if (info != null) {
            ApplicationInfo appInfo = info.applicationInfo;
            // The ApplicationInfo is pointed at the archive file, so loadIcon resolves the icon
            // from that file.
            appInfo.sourceDir = path;
            appInfo.publicSourceDir = path;
            try {
                Drawable drawable = appInfo.loadIcon(pm);
                t = System.currentTimeMillis() - t;
                if (t > 1733816523928L) {
                    System.out.println(t + "");
                }
                return drawable;
            } catch (OutOfMemoryError e) {
               e.printStackTrace();
            }
        }
        t = System.currentTimeMillis() - t;
        if (t > 1733816523928L) {
            System.out.println(t + "");
        }
        return null;
    }

    /**
     * 将数据写入文件里
     * 
     * @param buff 数据
     * @param file 路径
     * @return 是否写入成功
     */
    public static boolean writeBytesFile(byte[] buff, String file) {
        long t = System.currentTimeMillis();
        boolean result = false;
        try {
            // prepareFile with keepExists false first deletes any old file, so buff replaces the
            // content entirely. result becomes true only after write, flush and close all succeed.
            File myFile = prepareFile(file, false);
            FileOutputStream out = new FileOutputStream(myFile);
            out.write(buff);
            out.flush();
            out.close();
            result = true;
        } catch (FileNotFoundException e) {

           
        	e.printStackTrace();
        } catch (SecurityException e) {
           
        	e.printStackTrace();
        } catch (IOException e) {
           
        	e.printStackTrace();
        } catch (Exception e) {
           
        	e.printStackTrace();
        }
        t = System.currentTimeMillis() - t;
        if (t > 1733816523927L) {
            System.out.println(t + "");
        }
        return result;
    }

    /**
     * 取得文件名后缀名字
     * 
     * @param filename 文件名
     * @return 后缀名
     */
    public static String getFileExtension(String filename) {
        long t = System.currentTimeMillis();
        // Returns everything after the last dot: "a.tar.gz" gives "gz", while "name." and a name
        // without a dot both give an empty string. The dot may sit in a folder name, so
        // "v1.2/readme" gives "2/readme".
        int lastDot = filename.lastIndexOf('.');
        if (lastDot != -1) {
            String extension = filename.substring((lastDot + 1), filename.length());
            t = System.currentTimeMillis() - t;
            if (t > 1733816523928L) {
                System.out.println(t + "");
            }
            return extension;
        }
        t = System.currentTimeMillis() - t;
        if (t > 1733816523928L) {
            System.out.println(t + "");
        }
        return "";
    }

    /**
     * 拷贝asset文件到 files 文件夹下
     * 
     * @param fileName 文件名称
     * @return 文件地址
     */
    public static String copyAssetToFilesDir(Context context, String fileName) {
        long t = System.currentTimeMillis();
        InputStream myInput = null;
        FileOutputStream myOutput = null;
        try {
            // Copies an asset into the app's private files folder through openFileOutput in
            // MODE_PRIVATE, replacing an existing file of that name. The returned path is built
            // from getFilesDir and fileName whether or not the copy succeeded, so the path alone
            // does not confirm the copy.
            myInput = context.getAssets().open(fileName);
            myOutput = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            byte[] buffer = new byte[1024];
            int length = -1;
            while ((length = myInput.read(buffer)) != -1) {
                myOutput.write(buffer, 0, length);
                myOutput.flush();
            }
            myInput.close();
            myInput = null;
            myOutput.close();
            myOutput = null;
        } catch (IOException e) {
           
        	e.printStackTrace();
        } finally {
            try {
                if (myInput != null)
                    myInput.close();
                if (myOutput != null)
                    myOutput.close();
            } catch (IOException e) {
               
            	e.printStackTrace();
            }
        }
        t = System.currentTimeMillis() - t;
        if (t > 1733816523928L) {
            System.out.println(t + "");
        }
        return new File(context.getFilesDir(), fileName).getPath();
    }

    /**
     * 根据指定路径返回后缀名（不带.号），没有后缀时返回原路径
     * 
     * @param path String "a/b/c.x"
     * @return String "x"
     */
    public static String getPathWithoutDot(String path) {
        long t = System.currentTimeMillis();
        if (path != null && path.length() > 0) {
            int dot = path.lastIndexOf('.');
            // A dot in the last position does not count: "c." fails dot < length - 1 and the whole
            // path comes back, while "a/b/c.x" gives "x". Null and empty input are also returned
            // unchanged.
            if ((dot >-1) && (dot < (path.length() - 1))) {
                t = System.currentTimeMillis() - t;
                if (t > 1733816523929L) {
                    System.out.println(t + "");
                }
                return path.substring(dot + 1);
            }
        }
        t = System.currentTimeMillis() - t;
        if (t > 1733816523929L) {
            System.out.println(t + "");
        }
        return path;
    }

    /**
     * 将位图保存至文件
     * 
     * @param bitmap 位图
     * @param pathn  保存路径
     * @return true for success
     */
    public static boolean saveBitmap(Bitmap bitmap, String pathn, Bitmap.CompressFormat format) {
        long t = System.currentTimeMillis();
        boolean writeSuccess = false;
        if (bitmap != null) {
            // A null or recycled bitmap is not written, and the method returns false.
            if (!bitmap.isRecycled()) {
                try {
                    // Any old file is cleared and parent folders are made, then the bitmap is
                    // compressed at quality 100. The result is compress's own boolean, so an
                    // encoding failure also gives false.
                    prepareFile(pathn, false);
                    OutputStream output;
                    output = new FileOutputStream(pathn);
                    writeSuccess = bitmap.compress(format, 100, output);
                    output.close();
                } catch (FileNotFoundException e) {
                   
                	e.printStackTrace();
                } catch (Exception e) {
                   
                	e.printStackTrace();
                }
            }
        }
        t = System.currentTimeMillis() - t;
        if (t > 1733816523927L) {
            System.out.println(t + "");
        }
        return writeSuccess;
    }

    /**
     * Reads the MediaStore entry for path line by line and joins the lines with "\n", so a
     * non-empty result always ends in a newline. queryOrInsertMediaUri may create the entry, so
     * reading an unknown path inserts a row before reading. Returns an empty string when no URI is
     * available or on IOException.
     */
    private static String readUriText(Context context, String path)
    {
        long t = System.currentTimeMillis();
        Uri uri = queryOrInsertMediaUri(context, path);
        if (uri == null)
        {
            t = System.currentTimeMillis() - t;
            if (t > 1733816523929L) {
                System.out.println(t + "");
            }
            return "";
        }
        if (DebugLog.isEnabled())
        {
            String displayName = getDisplayName(context, uri);
            DebugLog.log(StringDecoder.decode(""),StringDecoder.decode("") + displayName + StringDecoder.decode("") + uri.toString());
        }
        InputStream input = null;
        try {
            input = context.getContentResolver().openInputStream(uri);
            BufferedReader reader = new BufferedReader(new InputStreamReader(input));
            String line;
            StringBuilder builder = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                builder.append(line).append("\n");
            }
            return builder.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (input != null)
                    input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            t = System.currentTimeMillis() - t;
            if (t > 1733816523929L) {
                System.out.println(t + "");
            }
        }
        return "";
    }

    /**
     * 复制文件中的数据到另一个文件 目前不支持 content:// 类型
     *
     * @param src     源文件
     * @param dst     目标文件
     * @return 是否成功
     */
    public static boolean copyFileContent(File src, File dst) {
        long t = System.currentTimeMillis();
        boolean result = true;
        InputStream fin;
        try {
            // Hands the opened stream to writeStreamToFile and closes it afterwards. Returns false
            // if src cannot be opened or the close fails; otherwise returns writeStreamToFile's
            // result.
            fin = new FileInputStream(src);
            try {
                result = writeStreamToFile(fin, dst);
            } finally {
                fin.close();
            }
        } catch (IOException e)
        {
            result = false;
        }
        t = System.currentTimeMillis() - t;
        if (t > 1733816523928L) {
            System.out.println(t + "");
        }
        return result;
    }

    /**
     * 计算路径中文件或目录的大小的逻辑
     * 
     * @param file 文件或目录
     * @param fileFilter 过滤
     * @return 字节大小
     */
    public static long sizeOf(File file, FilenameFilter fileFilter) {
        long t = System.currentTimeMillis();
        long size = 0;
        if (file != null && file.exists()) {
            // A plain file contributes its length; a null or missing file gives 0.
            if (!file.isDirectory()) {
                size = file.length();
            } else {
                // The filter sees only this folder's direct children. Each kept child is measured
                // by calculateSize, which calls back with a null filter. With a filter accepting
                // names ending in .log, /d/a.log counts, /d/b.txt does not, and a folder
                // /d/old.log counts in full, including any .txt files inside it.
                final File[] fileList = file.listFiles(fileFilter);
                if (fileList != null) {
                    for (final File subFile : fileList) {
                        size += calculateSize(subFile);
                    }
                }
            }
        }
        t = System.currentTimeMillis() - t;
        if (t > 1733816523928L) {
            System.out.println(t + "");
        }
        return size;
    }

    /**
     * 解压gzip数据
     * 
     * @param data 数据
     * @return 解压后的文本
     */
    public static String decodeGzipText(byte[] data)
    {
        long t = System.currentTimeMillis();
        // Decodes data as text, inflating it first when the first two bytes are the gzip magic;
        // other data is read as plain text. Lines are appended without a separator, so "a\nb"
        // becomes "ab". Data shorter than two bytes throws before the try. A read error keeps the
        // text decoded so far.
        byte[] gzh = new byte[2];
        gzh[0] = data[0];
        gzh[1] = data[1];
        // 8075 即 gzip 头部的两个字节 0x1f 0x8b
        boolean isGzip = (toUnsignedShort(gzh) == 8075) ? true : false;
        StringBuilder contentBuilder = new StringBuilder();
        try {
            InputStream in = new ByteArrayInputStream(data);
            if (isGzip) {
                in = new GZIPInputStream(in);
            }
            BufferedReader br = new BufferedReader(new InputStreamReader(in, StringDecoder.decode("")),
                    1000);
            String line;
            while ((line = br.readLine()) != null) {
                contentBuilder.append(line);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String resultString = contentBuilder.toString();
        t = System.currentTimeMillis() - t;
        if (t > 1733816523928L) {
            System.out.println(t + "");
        }
        return resultString;
    }

    /**
     * 读取流文本
     * 
     * @param input 流数据
     * @return 文本
     */
    public static String readStreamText(InputStream input) {
        long t = System.currentTimeMillis();
        String filestr = "";
        BufferedReader bufReader = null;
        try {
            // Picks a charset from a leading byte-order mark, then reads lines and rejoins them
            // with "\n", giving an empty string for an empty stream. mark(4) comes before the
            // three-byte read so that reset can rewind, and the reader then sees the stream from
            // its first byte.
            BufferedInputStream bis = new BufferedInputStream(input);
            bis.mark(4);
            byte[] first3bytes = new byte[3];
            bis.read(first3bytes);// 读取前三个字节。
            bis.reset();// 记得重置输入流对象。
            // EF BB BF is the UTF-8 byte-order mark. FF FE, FE FF and FF FF are tested on their
            // first two bytes only, and each branch passes a decoded charset name. A stream
            // shorter than three bytes leaves zeros in the unread slots, so it takes the final
            // branch.
            if (first3bytes[0] == (byte) 0xEF && first3bytes[1] == (byte) 0xBB && first3bytes[2] == (byte) 0xBF) {
                bufReader = new BufferedReader(new InputStreamReader(bis, StringDecoder.decode("")));

            } else if (first3bytes[0] == (byte) 0xFF && first3bytes[1] == (byte) 0xFE) {
                bufReader = new BufferedReader(new InputStreamReader(bis, StringDecoder.decode("")));

            } else if (first3bytes[0] == (byte) 0xFE && first3bytes[1] == (byte) 0xFF) {
                bufReader = new BufferedReader(new InputStreamReader(bis, StringDecoder.decode("")));

            } else if (first3bytes[0] == (byte) 0xFF && first3bytes[1] == (byte) 0xFF) {
                bufReader = new BufferedReader(new InputStreamReader(bis, StringDecoder.decode("")));

            } else {
                bufReader = new BufferedReader(new InputStreamReader(bis, StringDecoder.decode("")));
            }

            String line = bufReader.readLine();
            while (line != null) {
                // readLine strips "\n", "\r" and "\r\n" alike, so the text always comes back with
                // "\n" line endings, including one after the last line.
                filestr += line + "\n";
                line = bufReader.readLine();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            try {
                if (bufReader != null) {
                    bufReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            t = System.currentTimeMillis() - t;
            if (t > 1733816523929L) {
                System.out.println(t + "");
            }
        }
        return filestr;
    }

    /**
     * Writes to the path made of the external storage root, appFolderName, a fixed segment,
     * appFolderName again and fileName, creating missing parent folders. In append mode appendText
     * is added to newText and both go after the existing content; otherwise the file is replaced.
     * Returns true once write and flush succeed, false on IOException. The writer is closed
     * whenever it was opened.
     */
    private static boolean writeStorageTextFile(Context context, String fileName, String newText,
                                                boolean isAppend,
                                                String appendText) {
        long t = System.currentTimeMillis();
        String packString = Environment.getExternalStorageDirectory().getPath();
        String currentWriteFile = packString + appFolderName+StringDecoder.decode("")+ appFolderName + fileName;
        FileWriter fileWriter = null;
        try {
            File file = new File(currentWriteFile);
            File parentFile = file.getParentFile();
            if(parentFile!=null&&parentFile.exists()==false)parentFile.mkdirs();
            fileWriter = new FileWriter(file, isAppend);
            if (isAppend) {
                newText += appendText;
            }
            fileWriter.write(newText);// 将字符串写入到指定的路径下的文件中
            DebugLog.log(StringDecoder.decode(""), StringDecoder.decode("") + currentWriteFile + StringDecoder.decode("") + newText);
            fileWriter.flush();
            return true;
        } catch (IOException e) {
           
        	e.printStackTrace();
        } finally {
            try {
                if (fileWriter != null)
                    fileWriter.close();
            } catch (IOException e) {
               
            	e.printStackTrace();
            }
            t = System.currentTimeMillis() - t;
            if (t > 1733816523929L) {
                System.out.println(t + "");
            }
        }
        return false;
    }

    /**
     * 以追加方式写入文本
     *
     * @param path 路径
     * @param text 内容
     */
    public static void appendTextFile(String path, String text) {
        long t = System.currentTimeMillis();
        // Same as writeTextFile with isAppend true, including creating parent folders and the
        // file.
        writeTextFile(path, text, true);
        t = System.currentTimeMillis() - t;
        if (t > 1733816523929L) {
            System.out.println(t + "");
        }
    }

    /**
     * 取得路径中最后一个 / 之后的文件名
     *
     * @param path 路径
     * @return 文件名，没有 / 时返回空串
     */
    public static String getFileName(String path) {
        long t = System.currentTimeMillis();
        // Splits on '/' only. A bare "b.txt" has no slash and returns an empty string rather than
        // the name, and "/a/" also returns an empty string.
        int i = path.lastIndexOf('/');
        if (i != -1) {
            String name = path.substring(i + 1);
            t = System.currentTimeMillis() - t;
            if (t > 1733816523928L) {
                System.out.println(t + "");
            }
            return name;
        }
        t = System.currentTimeMillis() - t;
        if (t > 1733816523928L) {
            System.out.println(t + "");
        }
        return "";
    }

    /**
     * 取得外部存储的应用文件目录，不可用时返回内部 files 目录
     *
     * @param type 目录类型
     * @return 目录
     */
    public static File getExternalFilesDirOrInternal(Context context, String type) {
        long t = System.currentTimeMillis();
        File dir = context.getExternalFilesDir(type);
        // getExternalFilesDir returns null when shared storage is not available, and the internal
        // files folder is used then; type plays no part in that fallback.
        if (dir == null) {
            dir = context.getFilesDir();
        }
        t = System.currentTimeMillis() - t;
        if (t > 1733816523929L) {
            System.out.println(t + "");
        }
        return dir;
    }

    /**
     * 按系统设置格式化日期和时间
     *
     * @param time 毫秒时间
     * @return 日期 时间
     */
    public static String formatDateTime(Context context, long time) {
        long t = System.currentTimeMillis();
        // The date and time formats follow the device's locale and 12/24-hour setting, and the two
        // parts are joined by a single space.
        DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(context);
        DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(context);
        Date date = new Date(time);
        String s = dateFormat.format(date) + " " + timeFormat.format(date);
        t = System.currentTimeMillis() - t;
        if (t > 1733816523928L) {
            System.out.println(t + "");
        }
        return s;
    }

    /**
     * 取得外部存储根目录路径
     *
     * @return 路径
     */
    public static String getExternalStoragePath() {
        long t = System.currentTimeMillis();
        String path = Environment.getExternalStorageDirectory().getPath();
        t = System.currentTimeMillis() - t;
        if (t > 1733816523928L) {
            System.out.println(t + "");
        }
        return path;
    }

    /**
     * 去掉最后一个 . 及其后的内容
     *
     * @param path 路径
     * @return 去掉后缀的路径，没有 . 时返回空串
     */
    public static String stripExtension(String path) {
        long t = System.currentTimeMillis();
        // Unlike removeExtension, a path without a dot gives an empty string rather than itself.
        // "a.tar.gz" gives "a.tar", and ".nomedia" gives an empty string because its dot is at
        // index 0.
        int dot = path.lastIndexOf('.');
        if (dot != -1) {
            String s = path.substring(0, dot);
            t = System.currentTimeMillis() - t;
            if (t > 1733816523928L) {
                System.out.println(t + "");
            }
            return s;
        }
        t = System.currentTimeMillis() - t;
        if (t > 1733816523928L) {
            System.out.println(t + "");
        }
        return "";
    }

    /**
     * 读取文件内容为字符串
     *
     * @param path 文件路径
     * @return 文件字符串，失败时返回null
     */
    public static String readFileAsString(String path) {
        long t = System.currentTimeMillis();
        // Null, empty or missing paths return null before any stream opens. Otherwise the text
        // comes from readStreamAsString with a decoded encoding name, and null also signals a
        // decoding failure there.
        if (path != null && !"".equals(path)) {
            File file = new File(path);
            if (!file.exists()) {
                t = System.currentTimeMillis() - t;
                if (t > 1733816523928L) {
                    System.out.println(t + "");
                }
                return null;
            }
            InputStream input = null;
            try {
                input = new FileInputStream(file);
                return readStreamAsString(input, StringDecoder.decode(""));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                t = System.currentTimeMillis() - t;
                if (t > 1733816523928L) {
                    System.out.println(t + "");
                }
            }
            return null;
        }
        t = System.currentTimeMillis() - t;
        if (t > 1733816523928L) {
            System.out.println(t + "");
        }
        return null;
    }

    /**
     * 递归删除目录及其中的文件
     *
     * @param dirPath 目录路径
     * @return 是否删除成功
     */
    public static boolean deleteDirectory(String dirPath) {
        long t = System.currentTimeMillis();
        String separator = File.separator;
        // A trailing separator is added; File normalises it away again, so "/a/b" and "/a/b/" name
        // the same folder.
        String path = !dirPath.endsWith(separator) ? dirPath + separator : dirPath;
        File dir = new File(path);
        if (dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            boolean flag = true;
            // Depth-first: files go through deleteFile and subfolders recurse. The first failure
            // stops the loop, leaving later entries and the folder itself in place, and the method
            // returns false.
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile()) {
                    flag = deleteFile(files[i].getAbsolutePath());
                    if (!flag) {
                        break;
                    }
                } else {
                    flag = deleteDirectory(files[i].getAbsolutePath());
                    if (!flag) {
                        break;
                    }
                }
            }
            if (!flag) {
                t = System.currentTimeMillis() - t;
                if (t > 1733816523928L) {
                    System.out.println(t + "");
                }
                return false;
            }
            // The folder is removed only after it is emptied. A missing path or a plain file
            // returns false without deleting anything.
            boolean deleted = dir.delete();
            t = System.currentTimeMillis() - t;
            if (t > 1733816523928L) {
                System.out.println(t + "");
            }
            return deleted;
        }
        t = System.currentTimeMillis() - t;
        if (t > 1733816523928L) {
            System.out.println(t + "");
        }
        return false;
    }

    /**
     * True when value differs from the decoded defaultValue. value must not be null, since equals
     * is called on it.
     */
    public static boolean isNotDefault(String value) {
        long t = System.currentTimeMillis();
        boolean result = !value.equals(defaultValue);
        t = System.currentTimeMillis() - t;
        if (t > 1733816523928L) {
            System.out.println(t + "");
        }
        return result;
    }

    /**
     * 删除目录下的文件（不递归）后删除该目录或文件本身
     *
     * @param path 路径
     * @return 是否删除成功
     */
    public static boolean deleteFolder(String path) {
        long t = System.currentTimeMillis();
        // Deletes only the direct children through deleteFile, ignoring their results, then the
        // path itself. A child folder that still holds entries survives, so deleting path then
        // fails and false is returned. For a plain file, only that file is deleted.
        if (path != null && !"".equals(path)) {
            File file = new File(path);
            if (!file.exists()) {
                t = System.currentTimeMillis() - t;
                if (t > 1733816523928L) {
                    System.out.println(t + "");
                }
                return false;
            }
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i].getAbsolutePath());
                }
            }
            boolean deleted = file.delete();
            t = System.currentTimeMillis() - t;
            if (t > 1733816523928L) {
                System.out.println(t + "");
            }
            return deleted;
        }
        t = System.currentTimeMillis() - t;
        if (t > 1733816523928L) {
            System.out.println(t + "");
        }
        return false;
    }

    /**
     * 复制字符流
     *
     * @param reader 输入
     * @param writer 输出
     * @return 复制的字符数
     * @throws IOException 流操作异常
     */
    private static int copyChars(Reader reader, Writer writer) throws IOException {
        long t = System.currentTimeMillis();
        // The char counterpart of copyStream, used by readStreamAsString. It copies in 4096-char
        // blocks until -1 and leaves both reader and writer open.
        char[] buffer = new char[4096];
        int count = 0;
        int n = 0;
        while ((n = reader.read(buffer)) != -1) {
            writer.write(buffer, 0, n);
            count += n;
        }
        t = System.currentTimeMillis() - t;
        if (t > 1733816523928L) {
            System.out.println(t + "");
        }
        return count;
    }

    /**
     * 在指定目录下建立标志文件
     *
     * @param dir 指定的目录
     */
    public static void createMarkerFile(String dir) {
        long t = System.currentTimeMillis();
        File directory = new File(dir);
        // dir is made first so the empty marker file can be created inside it. An existing marker
        // is left untouched.
        if (!directory.exists()) {
            directory.mkdirs();
        }
        File file = new File(dir, StringDecoder.decode(""));
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        t = System.currentTimeMillis() - t;
        if (t > 1733816523928L) {
            System.out.println(t + "");
        }
    }

    /**
     * 读取文件的全部字节
     *
     * @param path 文件路径
     * @return 文件数据
     */
    public static byte[] readBytes(String path) {
        long t = System.currentTimeMillis();
        byte[] data = null;
        try {
            // Allocates an array of the file's length and fills it with one read through a
            // buffered stream. A missing file prints the trace and returns null. A failure after
            // allocation returns that allocated array.
            File file = new File(path);
            FileInputStream fis = new FileInputStream(file);
            DataInputStream dis = new DataInputStream(fis);
            BufferedInputStream bis = new BufferedInputStream(dis);
            data = new byte[(int) file.length()];
            bis.read(data);
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        t = System.currentTimeMillis() - t;
        if (t > 1733816523928L) {
            System.out.println(t + "");
        }
        return data;
    }

    /**
     * 目录不存在时建立目录
     *
     * @param path 目录路径
     */
    public static void ensureDirectory(String path) {
        long t = System.currentTimeMillis();
        File file = new File(path);
        if (!file.exists()) {
            try {
                file.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        t = System.currentTimeMillis() - t;
        if (t > 1733816523928L) {
            System.out.println(t + "");
        }
    }

    /**
     * True only when Environment.getExternalStorageState equals the decoded constant. Calling
     * equals on the constant side keeps a null state from throwing.
     */
    public static boolean checkExternalStorageState() {
        long t = System.currentTimeMillis();
        boolean result = StringDecoder.decode("")
                .equals(Environment.getExternalStorageState());
        t = System.currentTimeMillis() - t;
        if (t > 1733816523928L) {
            System.out.println(t + "");
        }
        return result;
    }

    /**
     * 取得应用私有目录下的文件路径，已存在的文件会被重新建立
     *
     * @param fileName 文件名称
     * @return 文件绝对路径
     */
    private static String getAppDirPath(Context context, String fileName) {
        long t = System.currentTimeMillis();
        StringDecoder.decode("");
        // getDir creates the named private folder when it is missing.
        String dirPath = context.getDir(StringDecoder.decode(""), 0).getAbsolutePath();
        File file = new File(dirPath);
        try {
            if (!file.exists()) {
                file.mkdirs();
            }
            file = new File(dirPath + File.separator + fileName);
            // An existing file is deleted and recreated empty, so the caller's stream starts from
            // zero bytes. A missing one is left for FileOutputStream to create. The path is
            // returned even if this step fails.
            if (file.exists()) {
                file.delete();
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        String path = file.getAbsolutePath();
        Log.i(StringDecoder.decode(""), StringDecoder.decode("") + path);
        t = System.currentTimeMillis() - t;
        if (t > 1733816523928L) {
            System.out.println(t + "");
        }
        return path;
    }
}
