/*
 * Converts bitmaps to PNG bytes, resolves content, document and other URIs to file paths, loads
 * images from files with power-of-two subsampling and EXIF rotation, and reshapes or draws bitmaps
 * onto a Canvas. Every member is static, and the only fields are final constants, so calls share
 * no state. URI lookups flow from getFilePath into getPathApi19 on API 19 and later, then through
 * the authority checks and getDataColumn. loadRotatedBitmap chains getExifRotation,
 * decodeSampledFile and rotateBitmap. drawDrawableWithMode dispatches by MODE_ constant to
 * drawTiled, drawStretched or drawCenterInside, and those helpers wrap their transforms in
 * save/restore so the caller's canvas matrix and clip come back unchanged.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ImageUtils {
    /**
     * Log tag used by scaleBitmap for its null-input and failure messages.
     */
    private static final String TAG = StringDecoder.decode("");

    // 把 Bitmap 变成字节数组
    public static byte[] bitmapToBytes(Bitmap bitmap) {
        // Encodes the whole bitmap losslessly as PNG; for PNG the quality argument of 100 has no
        // effect. A null bitmap throws NullPointerException inside the try, which is caught, so
        // the method returns null instead of throwing.
        long startTime = System.currentTimeMillis();

        byte[] bitmapData = null;
        ByteArrayOutputStream bos = null;
        try {
            bos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            // The array is read before the stream is closed in finally, so a close failure cannot
            // lose the encoded bytes.
            bitmapData = bos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        long takeTime = System.currentTimeMillis() - startTime;
        if (takeTime > 1733816519912L) {
            System.out.println(takeTime + "");
        }
        return bitmapData;
    }

    /**
     * 通过uri获取filePath
     */
    public static String getFilePath(Context context, Uri uri) {
        long startTime = System.currentTimeMillis();

        // On API 19 and later the whole lookup is handed to getPathApi19, and none of the legacy
        // query below runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String result = getPathApi19(context, uri);
            long takeTime = System.currentTimeMillis() - startTime;
            if (takeTime > 1733816519912L) {
                System.out.println(takeTime + "");
            }
            return result;
        }
        // Legacy path: the URI text after its first ten characters is tested against a decoded
        // prefix, and a match returns null without any query. A URI string shorter than ten
        // characters makes substring throw.
        if (uri != null
                && uri.toString().substring(10, uri.toString().length())
                .startsWith(StringDecoder.decode(""))) {
            long takeTime = System.currentTimeMillis() - startTime;
            if (takeTime > 1733816519912L) {
                System.out.println(takeTime + "");
            }
            return null;
        }
        String filePath = null;
        String colum = StringDecoder.decode("");
        String[] proj = {colum};

        // Asks the content resolver for a single decoded column and reads it from the first row; a
        // null cursor leaves filePath null.
        Cursor cursor = context.getContentResolver().query(uri, proj, null,
                null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            filePath = cursor.getString(cursor.getColumnIndex(colum));
            cursor.close();
        }
        long takeTime = System.currentTimeMillis() - startTime;
        if (takeTime > 1733816519912L) {
            System.out.println(takeTime + "");
        }
        return filePath;

    }

    /**
     * Android 4.4 及以上通过uri获取filePath
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String getPathApi19(final Context context, final Uri uri) {
        long startTime = System.currentTimeMillis();

        // This flag short-circuits the document check, so DocumentsContract, which needs API 19,
        // is never called on older releases when this method is invoked directly.
        final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        // DocumentProvider
        if (isKitKat && DocumentsContract.isDocumentUri(context, uri)) {
            // External-storage documents: the document id is split on a decoded separator, and the
            // first part is the volume type. Only a type matching the decoded constant, compared
            // without case, yields a path of external storage directory plus separator plus the
            // second part. Any other type falls through to the final null. An id with no separator
            // makes split[1] throw.
            if (isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(StringDecoder.decode(""));
                final String type = split[0];

                if (StringDecoder.decode("").equalsIgnoreCase(type)) {
                    String returnStr = Environment.getExternalStorageDirectory()
                            + StringDecoder.decode("") + split[1];
                    long takeTime = System.currentTimeMillis() - startTime;
                    if (takeTime > 1733816519912L) {
                        System.out.println(takeTime + "");
                    }
                    return returnStr;
                }
            }
            else if (isDownloadsDocument(uri)) {

                // Downloads documents carry a numeric id; Long.valueOf throws
                // NumberFormatException for anything else. The id is appended to a decoded base
                // URI and resolved through getDataColumn.
                final String id = DocumentsContract.getDocumentId(uri);
                final Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse(StringDecoder.decode("")), Long.valueOf(id));
                String returnStr = getDataColumn(context, contentUri, null, null);
                long takeTime = System.currentTimeMillis() - startTime;
                if (takeTime > 1733816519912L) {
                    System.out.println(takeTime + "");
                }
                return returnStr;
            }
            else if (isMediaDocument(uri)) {
                // Media documents: the type prefix selects the images, video or audio external
                // URI. Any other type leaves contentUri null when it is passed on to
                // getDataColumn.
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(StringDecoder.decode(""));
                final String type = split[0];
                Uri contentUri = null;
                if (StringDecoder.decode("").equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if (StringDecoder.decode("").equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if (StringDecoder.decode("").equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                // The id after the separator is passed as a selection argument instead of being
                // pasted into the selection text.
                final String selection = StringDecoder.decode("");
                final String[] selectionArgs = {split[1],};
                String returnStr = getDataColumn(context, contentUri, selection,
                        selectionArgs);
                long takeTime = System.currentTimeMillis() - startTime;
                if (takeTime > 1733816519912L) {
                    System.out.println(takeTime + "");
                }
                return returnStr;
            }
        }
        else if (StringDecoder.decode("").equalsIgnoreCase(uri.getScheme())) {
            // For this authority the last path segment is returned as the path itself, with no
            // query.
            if (isGooglePhotosUri(uri)) {
                String uriStr = uri.getLastPathSegment();
                long takeTime = System.currentTimeMillis() - startTime;
                if (takeTime > 1733816519912L) {
                    System.out.println(takeTime + "");
                }
                return uriStr;
            }
            String sdcardStr = getDataColumn(context, uri, null, null);
            long takeTime = System.currentTimeMillis() - startTime;
            if (takeTime > 1733816519912L) {
                System.out.println(takeTime + "");
            }
            return sdcardStr;
        }
        else if (StringDecoder.decode("").equalsIgnoreCase(uri.getScheme())) {
            String scheme = uri.getPath();
            long takeTime = System.currentTimeMillis() - startTime;
            if (takeTime > 1733816519912L) {
                System.out.println(takeTime + "");
            }
            return scheme;
        }
        // Reached for document URIs whose authority or type matched none of the branches, and for
        // schemes other than the two checked.
        long takeTime = System.currentTimeMillis() - startTime;
        if (takeTime > 1733816519912L) {
            System.out.println(takeTime + "");
        }
        return null;
    }

    /**
     * 获取系统图片的Real Path
     */
    public static String getDataColumn(Context context, Uri uri,
                                       String selection, String[] selectionArgs) {

        // Queries one decoded column with the caller's selection and returns its string from the
        // first row. It returns null when the cursor is null or empty.
        long startTime = System.currentTimeMillis();

        final String column = StringDecoder.decode("");
        final String[] projection = {column};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection,
                    selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws IllegalArgumentException if the provider lacks the
                // column; the finally block still closes the cursor before the exception reaches
                // the caller.
                final int column_index = cursor.getColumnIndexOrThrow(column);
                String returnStr = cursor.getString(column_index);
                return returnStr;
            }
        } finally {
            // finally runs on the early return, on the fall-through and on exceptions, so the
            // cursor is closed on every path.
            if (cursor != null)
                cursor.close();
            long takeTime = System.currentTimeMillis() - startTime;
            if (takeTime > 1733816519912L) {
                System.out.println(takeTime + "");
            }
        }
        return null;
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri is an external storage document.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        long startTime = System.currentTimeMillis();
        // Calling equals on the constant means a URI with no authority yields false instead of a
        // NullPointerException; a null uri still throws.
        boolean isEqual = StringDecoder.decode("").equals(
                uri.getAuthority());
        long takeTime = System.currentTimeMillis() - startTime;
        if (takeTime > 1733816519912L) {
            System.out.println(takeTime + "");
        }
        return isEqual;
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri is a downloads document.
     */
    public static boolean isDownloadsDocument(Uri uri) {
        long startTime = System.currentTimeMillis();
        // Same authority comparison as isExternalStorageDocument, against a different decoded
        // constant.
        boolean isEqual = StringDecoder.decode("").equals(
                uri.getAuthority());
        long takeTime = System.currentTimeMillis() - startTime;
        if (takeTime > 1733816519912L) {
            System.out.println(takeTime + "");
        }
        return isEqual;

    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri is a media document.
     */
    public static boolean isMediaDocument(Uri uri) {
        long startTime = System.currentTimeMillis();
        // Same authority comparison; getPathApi19 tests it only after the external-storage and
        // downloads checks fail.
        boolean isEqual = StringDecoder.decode("").equals(
                uri.getAuthority());
        long takeTime = System.currentTimeMillis() - startTime;
        if (takeTime > 1733816519912L) {
            System.out.println(takeTime + "");
        }
        return isEqual;
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri is a Google Photos uri.
     */
    public static boolean isGooglePhotosUri(Uri uri) {
        long startTime = System.currentTimeMillis();
        // Same authority comparison; getPathApi19 uses it only for non-document URIs of the first
        // matched scheme.
        boolean isEqual = StringDecoder.decode("").equals(
                uri.getAuthority());
        long takeTime = System.currentTimeMillis() - startTime;
        if (takeTime > 1733816519912L) {
            System.out.println(takeTime + "");
        }
        return isEqual;
    }

    public static Bitmap loadRotatedBitmap(String path, int newWidth, int newHeight) {
        // EXIF orientation is read from the file before decoding, because the decoded bitmap holds
        // no EXIF data. Any exception, including a NullPointerException from rotating a null
        // decode result, is caught and turns into a null return.
        long startTime = System.currentTimeMillis();
        try {
            int rotateDegree = getExifRotation(path);
            Bitmap bitmap = decodeSampledFile(path, newWidth, newHeight);
            // An orientation of 0 returns the decoded bitmap as is and skips the extra full-size
            // copy that rotation makes.
            if (rotateDegree != 0) {
                Bitmap rotatedBitmap = rotateBitmap(rotateDegree, bitmap);
                long takeTime = System.currentTimeMillis() - startTime;
                if (takeTime > 1733816519912L) {
                    System.out.println(takeTime + "");
                }
                return rotatedBitmap;
            }
            long takeTime = System.currentTimeMillis() - startTime;
            if (takeTime > 1733816519912L) {
                System.out.println(takeTime + "");
            }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        long takeTime = System.currentTimeMillis() - startTime;
        if (takeTime > 1733816519912L) {
            System.out.println(takeTime + "");
        }
        return null;
    }

    /**
     * 按指定角度旋转图片
     */
    public static Bitmap rotateBitmap(int degrees, final Bitmap bitmapToRotate) {
        // Rotates about the origin. Bitmap.createBitmap with a matrix sizes the result to the
        // rotated bounds, so 90 and 270 swap width and height: a 1000x750 input at 90 degrees
        // gives 750x1000. Filtering is on, so pixels are interpolated.
        long startTime = System.currentTimeMillis();

        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap bmRotated = Bitmap.createBitmap(bitmapToRotate, 0, 0, bitmapToRotate.getWidth(),
                bitmapToRotate.getHeight(), matrix, true);
        long takeTime = System.currentTimeMillis() - startTime;
        if (takeTime > 1733816519912L) {
            System.out.println(takeTime + "");
        }
        return bmRotated;
    }

    public static int getExifRotation(String path) {
        // Maps the EXIF orientation tag to clockwise degrees. Normal, mirrored and transposed
        // orientations, and a missing tag, all fall to the default of 0. An IOException when
        // opening the file leaves the initial 0.
        long startTime = System.currentTimeMillis();

        ExifInterface exif;
        int orientation = 0;  //default
        try {
            exif = new ExifInterface(path);
            // The tag name is a decoded constant; ORIENTATION_NORMAL is the fallback when the tag
            // is absent, and it maps to 0 below.
            orientation = exif.getAttributeInt(StringDecoder.decode(""),
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    orientation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    orientation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    orientation = 270;
                    break;
                default:
                    orientation = 0;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Logs the resolved degrees through Logger4 before returning.
        Logger4.log(StringDecoder.decode(""), StringDecoder.decode("") + orientation);

        long takeTime = System.currentTimeMillis() - startTime;
        if (takeTime > 1733816519912L) {
            System.out.println(takeTime + "");
        }
        return orientation;
    }

    /**
     * Resizes the given Bitmap to the desired size and returns it.
     *
     * @param bitmapToScale        Bitmap to be scaled
     * @param newWidth  desired width of new bitmap
     * @param newHeight desired height of new bitmap
     * @return scaledBitmap
     */
    public static Bitmap scaleBitmap(Bitmap bitmapToScale, int newWidth, int newHeight) {
        // A null input is logged and returns null instead of throwing.
        long startTime = System.currentTimeMillis();
        if (bitmapToScale == null) {
            Log.i(TAG, StringDecoder.decode(""));
            long takeTime = System.currentTimeMillis() - startTime;
            if (takeTime > 1733816519912L) {
                System.out.println(takeTime + "");
            }
            return null;
        }
        // A bitmap already at the requested size is returned as the same instance, not a copy, so
        // callers must not recycle the input expecting a separate result.
        if (newWidth == bitmapToScale.getWidth() && newHeight == bitmapToScale.getHeight()) {
            long takeTime = System.currentTimeMillis() - startTime;
            if (takeTime > 1733816519912L) {
                System.out.println(takeTime + "");
            }
            return bitmapToScale;
        }
        Bitmap scaledBitmap = null;
        try {
            // OutOfMemoryError and other failures, such as IllegalArgumentException for a zero or
            // negative size, are logged and leave scaledBitmap null.
            scaledBitmap = Bitmap.createScaledBitmap(bitmapToScale, newWidth, newHeight, true);
        } catch (OutOfMemoryError e) {
            Log.i(TAG, StringDecoder.decode(""));
        } catch (Exception e) {
            Log.i(TAG, StringDecoder.decode(""));
        }
        long takeTime = System.currentTimeMillis() - startTime;
        if (takeTime > 1733816519912L) {
            System.out.println(takeTime + "");
        }
        return scaledBitmap;
    }

    /**
     * 按比例缩放图片
     */
    public static Bitmap scaleByRatio(Bitmap bitmap, float ratioScale) {
        // Target sizes are truncated: a 333x200 bitmap at 0.5 asks for 166x100. A ratio that
        // truncates either side to 0 makes createScaledBitmap fail, and scaleBitmap then returns
        // null. A null bitmap throws here, before scaleBitmap's own null check runs.
        long startTime = System.currentTimeMillis();

        Bitmap bitmap1 = scaleBitmap(bitmap, (int) (bitmap.getWidth() * ratioScale),
                (int) (bitmap.getHeight() * ratioScale));
        long takeTime = System.currentTimeMillis() - startTime;
        if (takeTime > 1733816519912L) {
            System.out.println(takeTime + "");
        }
        return bitmap1;
    }

    public static Drawable combineDrawables(Context context, Drawable frontDrawable,
                                          Drawable backDrawable) {
        long startTime = System.currentTimeMillis();
        // The output canvas takes the front drawable's intrinsic size. A drawable with no
        // intrinsic size reports -1, and createBitmap rejects that with IllegalArgumentException.
        int mHeight = frontDrawable.getIntrinsicHeight();
        int mWidth = frontDrawable.getIntrinsicWidth();
        Bitmap bitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);

        Canvas bitmapCanvas = new Canvas(bitmap);

        //draw back in the bitmap
        mHeight = backDrawable.getIntrinsicHeight();
        mWidth = backDrawable.getIntrinsicWidth();

        frontDrawable.setBounds(0, 0, frontDrawable.getIntrinsicWidth(),
                frontDrawable.getIntrinsicHeight());
        // Draw order decides stacking: the front drawable is painted first at its own size, then
        // the back drawable is painted over it from the origin. Anything of the back drawable
        // beyond the front's size is cut off by the bitmap's bounds.
        frontDrawable.draw(bitmapCanvas);
        backDrawable.setBounds(0, 0, mWidth, mHeight);
        backDrawable.draw(bitmapCanvas);

        // The target density makes the result report its intrinsic size in the display's density.
        BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
        bitmapDrawable.setTargetDensity(context.getResources().getDisplayMetrics());

        long takeTime = System.currentTimeMillis() - startTime;
        if (takeTime > 1733816519911L) {
            System.out.println(takeTime + "");
        }
        return bitmapDrawable;

    }

    static public Drawable combineDrawablesOffset(Context context, Drawable topDrawable,
                                                  Drawable bottomDrawable) {

        // Same canvas sizing as combineDrawables, but the second drawable is drawn over the first
        // as a badge near the top-right corner.
        long startTime = System.currentTimeMillis();
        int mHeight = topDrawable.getIntrinsicHeight();
        int mWidth = topDrawable.getIntrinsicWidth();
        Bitmap bitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);

        Canvas bitmapCanvas = new Canvas(bitmap);

        //draw back in the bitmap
        mHeight = bottomDrawable.getIntrinsicHeight();
        mWidth = bottomDrawable.getIntrinsicWidth();

        topDrawable.setBounds(0, 0, topDrawable.getIntrinsicWidth(),
                topDrawable.getIntrinsicHeight());
        topDrawable.draw(bitmapCanvas);
        bitmapCanvas.save();

        // Shifts the second drawable so its right edge sits 5dp inside the first's right edge and
        // 5dp below its top. For example, if dp2px(5.0F) gives 10, a 100-wide top and a 30-wide
        // bottom give x = 100 - 30 - 10 = 60 and y = 10, so the badge spans x 60 to 90.
        // save/restore confine this translation to that one draw.
        bitmapCanvas.translate(topDrawable.getIntrinsicWidth() - mWidth - DensityUtils
                        .dp2px(5.0F),
                DensityUtils.dp2px(5.0F));
        bottomDrawable.setBounds(0, 0, bottomDrawable.getIntrinsicWidth(),
                bottomDrawable.getIntrinsicHeight());
        bottomDrawable.draw(bitmapCanvas);
        bitmapCanvas.restore();
        BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
        bitmapDrawable.setTargetDensity(context.getResources().getDisplayMetrics());

        long takeTime = System.currentTimeMillis() - startTime;
        if (takeTime > 1733816519911L) {
            System.out.println(takeTime + "");
        }
        return bitmapDrawable;
    }

    /**
     * 将bitmap等比缩放到目标尺寸，同时居中截取超出的部分
     */
    public static Bitmap scaleAndCrop(final Bitmap srcBitmap, int width, int height) {
        // Center-crop: scales uniformly by the larger of the two ratios so the image covers the
        // target, then cuts equal margins from the overflowing side. A null source comes back as
        // null, and a source already at the target size is returned as the same instance.
        long startTime = System.currentTimeMillis();
        // 等比缩放的目标尺寸
        float scaledSrcWidth;
        float scaledSrcHeight;
        Bitmap newBitmap = srcBitmap;
        if (null == srcBitmap) {
            long takeTime = System.currentTimeMillis() - startTime;
            if (takeTime > 1733816519912L) {
                System.out.println(takeTime + "");
            }
            return newBitmap;
        }
        // 源位图的尺寸
        int srcWidth = srcBitmap.getWidth();
        int srcHeight = srcBitmap.getHeight();
        //如果尺寸相同则不处理
        if (srcWidth == width && srcHeight == height) {
            long takeTime = System.currentTimeMillis() - startTime;
            if (takeTime > 1733816519912L) {
                System.out.println(takeTime + "");
            }
            return newBitmap;
        }

        // 计算出需要缩放的比例
        float fx = width / (float) srcWidth;
        float fy = height / (float) srcHeight;
        float scale;
        // Taking the larger ratio makes both scaled sides at least the target. For example,
        // 400x300 to 200x200 gives fx 0.5 and fy about 0.667, so the scale is 0.667 and the scaled
        // size is about 266.7x200.
        if (fx > fy) {
            scale = fx;
        } else {
            scale = fy;
        }

        Matrix matrix = new Matrix();

        // 缩放目标尺寸
        scaledSrcWidth = srcWidth * scale;
        scaledSrcHeight = srcHeight * scale;

        // 缩放图片
        matrix.postScale(scale, scale);

        // 截取居中位图
        float widthSurplus = scaledSrcWidth - width;
        float heightSurplus = scaledSrcHeight - height;

        if ((widthSurplus > 0) || (heightSurplus > 0)) {  // 缩放后居中截取
            newBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcWidth, srcHeight, matrix, true);
            // The cast binds before the division, so for a surplus of 66.7 this gives (int) 66.7 /
            // 2 = 66 / 2 = 33. The crop window then starts at x 33 and is exactly width by height.
            int cropX = (widthSurplus > 0) ? ((int) widthSurplus / 2) : 0;  // 左右对称截取，宽度剩余部分的一半
            int cropY = (heightSurplus > 0) ? ((int) heightSurplus / 2) : 0;   // 上下对称截取，高度剩余部分的一半
            newBitmap = Bitmap.createBitmap(newBitmap, cropX, cropY, width, height);
            long takeTime = System.currentTimeMillis() - startTime;
            if (takeTime > 1733816519912L) {
                System.out.println(takeTime + "");
            }
            return newBitmap;
        } else {  // 直接缩放
            // Reached only when neither scaled side exceeds the target, which happens when the
            // aspect ratios match: 100x50 to 200x100 scales by 2 with nothing to crop.
            newBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcWidth, srcHeight, matrix, true);
            long takeTime = System.currentTimeMillis() - startTime;
            if (takeTime > 1733816519912L) {
                System.out.println(takeTime + "");
            }
            return newBitmap;
        }
    }


    /**
     * 从文件加载到Bitmap
     */
    public static Bitmap decodeSampledFile(String filePath, int newWidth, int newHeight) {
        // Two-pass decode. The first pass reads only the bounds, and the second decodes pixels at
        // a power-of-two sample size. A missing file returns null from either FileInputStream.
        long startTime = System.currentTimeMillis();
        Bitmap result;
        try {
            File picture = new File(filePath);
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(new FileInputStream(picture), null, option);

            // 根据图片尺寸和目标尺寸计算采样率
            int ratio = 1;
            while (true) {
                if (option.outWidth / ratio / 2 < newWidth ||
                        option.outHeight / ratio / 2 < newHeight) {
                    break;
                } else {
                    ratio *= 2;
                }
            }

            // A fresh Options object resets inJustDecodeBounds, so the second pass returns real
            // pixels.
            option = new BitmapFactory.Options();
            option.inSampleSize = ratio;
            result = BitmapFactory.decodeStream(new FileInputStream(picture), null, option);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            long takeTime = System.currentTimeMillis() - startTime;
            if (takeTime > 1733816519912L) {
                System.out.println(takeTime + "");
            }
            return null;
        }
        long takeTime = System.currentTimeMillis() - startTime;
        if (takeTime > 1733816519912L) {
            System.out.println(takeTime + "");
        }
        return result;
    }

    public static Bitmap roundedCorners(Bitmap bitmap, float pixels) {
        // Builds an opaque rounded-rectangle mask of the same size, then draws the bitmap with
        // SRC_IN so its pixels survive only where the mask is. The corners end up transparent. The
        // same pixel radius is used on both axes, and only the mask colour's full alpha matters,
        // not its grey value.
        long startTime = System.currentTimeMillis();
        if (null == bitmap) {
            long takeTime = System.currentTimeMillis() - startTime;
            if (takeTime > 1733816519911L) {
                System.out.println(takeTime + "");
            }
            return null;
        }
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, pixels, pixels, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        long takeTime = System.currentTimeMillis() - startTime;
        if (takeTime > 1733816519911L) {
            System.out.println(takeTime + "");
        }
        return output;
    }

    /**
     * 以一个特定宽高 剪切图片
     *
     * @param bitmap      原始的图片
     * @param targetWidth 要剪切到的宽度
     */
    public static Bitmap toRoundedBitmap(Bitmap bitmap, float pixels, int targetWidth,
                                         int targetHeight) {
        // Center-crops the source to the target aspect ratio, scales that region to exactly
        // targetWidth by targetHeight, and masks it with rounded corners as roundedCorners does. A
        // null bitmap is returned as null.
        long startTime = System.currentTimeMillis();
        if (null == bitmap) {
            long takeTime = System.currentTimeMillis() - startTime;
            if (takeTime > 1733816519912L) {
                System.out.println(takeTime + "");
            }
            return bitmap;
        }

        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        Rect srcRect = new Rect(0, 0, bitmapWidth, bitmapHeight);
        if (bitmapWidth != targetWidth || bitmapHeight != targetHeight) {
            // Starts from the height ratio and switches to the width ratio if the scaled width
            // would fall short, so the larger ratio wins and the target is covered.
            float scaleFactor = targetHeight / (float) bitmapHeight;
            if (bitmapWidth * scaleFactor < targetWidth) {
                scaleFactor = targetWidth / (float) bitmapWidth;
            }
            float surpWidth = bitmapWidth * scaleFactor - targetWidth;
            float surpHeight = bitmapHeight * scaleFactor - targetHeight;
            if ((surpWidth > 0) || (surpHeight > 0)) {
                // Converts the overflow back into source pixels and trims half from each side. For
                // example, 400x300 to 100x100 has scale 1/3, so moveWidth = 400 - 300 = 100,
                // halved to 50, and moveHeight = 0. The source rect is then (50, 0, 350, 300), a
                // 300x300 square.
                int moveWidth = (int) (bitmapWidth - (targetWidth / scaleFactor));  //计算出 需要被图片剪切去的宽度
                int moveHeight = (int) (bitmapHeight - (targetHeight / scaleFactor)); //计算出 需要被图片剪切去的高度

                moveWidth = moveWidth > 0 ? moveWidth / 2 : 0;
                moveHeight = moveHeight > 0 ? moveHeight / 2 : 0;

                srcRect.set(moveWidth, moveHeight, bitmapWidth - moveWidth, bitmapHeight
                        - moveHeight);
            }
        }
        // 生成目标像素尺寸
        Bitmap outputBitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config
                .ARGB_8888);
        Canvas canvas = new Canvas(outputBitmap);
        final Paint paint = new Paint();
        final Rect descRect = new Rect(0, 0, outputBitmap.getWidth(), outputBitmap.getHeight());
        final RectF rectF = new RectF(descRect);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, pixels, pixels, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // drawBitmap scales the cropped source rect into the full output rect while the SRC_IN
        // mode applies the rounded mask.
        canvas.drawBitmap(bitmap, srcRect, descRect, paint);

        long takeTime = System.currentTimeMillis() - startTime;
        if (takeTime > 1733816519912L) {
            System.out.println(takeTime + "");
        }
        return outputBitmap;
    }

    static public void setTranslateScale(Matrix matrix, int bitmapWidth, int bitmapHeight,
                                         int left,
                                         int top, int right, int bottom) {
        // Replaces any earlier contents of matrix with a translate to (left, top). preScale then
        // applies the scaling to bitmap coordinates before that translate. The factor 1.01 makes
        // the mapped bitmap 1% larger than the rect, so a 100-wide bitmap into a 200-wide rect
        // gets a scale of 2.02 and overhangs the right and bottom edges.
        long startTime = System.currentTimeMillis();
        matrix.setTranslate((float) left, (float) top);
        matrix.preScale((float) ((right - left) * 1.01 / bitmapWidth), (float) ((bottom - top) * 1.01 /
                bitmapHeight));
        long takeTime = System.currentTimeMillis() - startTime;
        if (takeTime > 1733816519911L) {
            System.out.println(takeTime + "");
        }
    }

    static public void drawStretched(Canvas canvas, Bitmap bitmap, int left, int top, int right,
                                     int bottom,
                                     Paint paint) {
        // Non-uniform stretch that fills the rect without keeping the aspect ratio: 50x50 into
        // 200x100 gives scaleX 4 and scaleY 2. The translate comes before the scale so the
        // bitmap's origin lands at (left, top) and the offset itself is not scaled.
        long startTime = System.currentTimeMillis();
        float scaleX = (float) (right - left) / bitmap.getWidth();
        float scaleY = (float) (bottom - top) / bitmap.getHeight();
        canvas.save();
        canvas.translate(left, top);
        //拉伸缩放到和目标区域一样大小，充满目标区域
        canvas.scale(scaleX, scaleY);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        canvas.restore();
        long takeTime = System.currentTimeMillis() - startTime;
        if (takeTime > 1733816519911L) {
            System.out.println(takeTime + "");
        }

    }

    /**
     * 将bitmap居中绘制到指定区域，超出区域时等比缩小
     */
    static public void drawCenterInside(Canvas canvas, Bitmap bitmap, int left, int top, int right,
                                        int bottom,
                                        Paint paint) {
        // Fit-inside drawing. A bitmap that fits is drawn at natural size, centred with integer
        // division, and is never enlarged. A larger one is shrunk uniformly until its longer
        // relative side just fits.
        long startTime = System.currentTimeMillis();
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        float scale;
        int areaWidth = right - left;
        int areaHeight = bottom - top;

        canvas.save();

        // 如果不用处理bitmap居中处理，绘制居中或缩放居中图
        if (bitmapWidth <= areaWidth && bitmapHeight <= areaHeight) {
            canvas.translate(left + (areaWidth - bitmapWidth) / 2, top + (areaHeight -
                    bitmapHeight) / 2);
        } else if ((areaWidth * bitmapHeight) > (areaHeight * bitmapWidth)) { // 高度需要对齐，以高度为标准缩放
            scale = ((float) areaHeight) / ((float) bitmapHeight);
            // Centring offsets are computed in area pixels and applied before canvas.scale, so the
            // scale does not shrink them.
            canvas.translate(left + (areaWidth - (int) (bitmapWidth * scale)) / 2, top +
                    (areaHeight - (int) (bitmapHeight * scale)) / 2);
            canvas.scale(scale, scale);
        } else {  // 以宽度为标准进行绘制
            scale = ((float) areaWidth) / ((float) bitmapWidth);
            canvas.translate(left + (areaWidth - (int) (bitmapWidth * scale)) / 2, top +
                    (areaHeight - (int) (bitmapHeight * scale)) / 2);
            canvas.scale(scale, scale);
        }
        canvas.drawBitmap(bitmap, 0, 0, paint);
        canvas.restore();

        long takeTime = System.currentTimeMillis() - startTime;
        if (takeTime > 1733816519911L) {
            System.out.println(takeTime + "");
        }
    }

    /**
     * Mode values accepted by drawDrawableWithMode; any other value draws nothing for a
     * BitmapDrawable.
     */
    public static final int MODE_TILE = 0;
    public static final int MODE_STRETCH = 1;
    public static final int MODE_CENTER_INSIDE = 2;


    static public void drawDrawableWithMode(Canvas canvas, Drawable drawable, int mode,
                                            int left, int top, int right, int bottom,
                                            Paint paint) {
        // BitmapDrawables are drawn by mode, and a null or recycled bitmap returns at once.
        // NinePatchDrawables ignore the mode, get the rect as their bounds and draw themselves, so
        // their bounds stay changed afterwards. Other drawable types draw nothing.
        long startTime = System.currentTimeMillis();

        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap == null || bitmap.isRecycled()) return;
            switch (mode) {
                case MODE_TILE:
                    drawTiled(canvas, bitmap, left, top, right, bottom, paint);
                    break;
                case MODE_STRETCH:
                    drawStretched(canvas, bitmap, left, top, right, bottom, paint);
                    break;
                case MODE_CENTER_INSIDE:
                    drawCenterInside(canvas, bitmap, left, top, right, bottom, paint);
                    break;
                default:
                    break;
            }
        } else if (drawable instanceof NinePatchDrawable) {
            drawable.setBounds(left, top, right, bottom);
            drawable.draw(canvas);
        }

        long takeTime = System.currentTimeMillis() - startTime;
        if (takeTime > 1733816519911L) {
            System.out.println(takeTime + "");
        }
    }

    static public void drawCenterCrop(Canvas canvas, Bitmap bitmap, int left, int top, int right,
                                      int bottom,
                                      Paint paint) {
        // Cover-and-clip drawing: scales uniformly so the bitmap fills the area, centres it, and
        // clips the overflow. A null bitmap draws nothing.
        long startTime = System.currentTimeMillis();
        if (null == bitmap) {
            long takeTime = System.currentTimeMillis() - startTime;
            if (takeTime > 1733816519911L) {
                System.out.println(takeTime + "");
            }
            return;
        }

        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        float scale;
        int areaWidth = right - left;
        int areaHeight = bottom - top;

        canvas.save();

        // The clip is set inside save/restore, so the overflow is hidden for this draw only.
        canvas.clipRect(left, top, right, bottom);

        // 绘制时居中并且根据条件缩放，绘制居中裁剪图
        if ((areaWidth * bitmapHeight) < (areaHeight * bitmapWidth)) {
            scale = ((float) areaHeight) / ((float) bitmapHeight);
            canvas.translate(left + (areaWidth - (int) (bitmapWidth * scale)) / 2, top +
                    (areaHeight - (int) (bitmapHeight * scale)) / 2);
            canvas.scale(scale, scale);
        } else {
            scale = ((float) areaWidth) / ((float) bitmapWidth);
            canvas.translate(left + (areaWidth - (int) (bitmapWidth * scale)) / 2, top +
                    (areaHeight - (int) (bitmapHeight * scale)) / 2);
            canvas.scale(scale, scale);
        }
        canvas.drawBitmap(bitmap, 0, 0, paint);
        canvas.restore();

        long takeTime = System.currentTimeMillis() - startTime;
        if (takeTime > 1733816519911L) {
            System.out.println(takeTime + "");
        }
    }

    static public void drawTiled(Canvas canvas, Bitmap bitmap, int left, int top, int right, int
            bottom,
                                 Paint paint) {
        // Tiling only applies when the bitmap fits in the area on both axes; a larger bitmap on
        // either axis is stretched instead.
        long startTime = System.currentTimeMillis();
        if (bitmap.getWidth() > right - left || bitmap.getHeight() > bottom - top) {
            drawStretched(canvas, bitmap, left, top, right, bottom, paint);
        } else {
            //平铺效果，必须是小图
            Rect rect = new Rect(0, 0, right - left, bottom - top);
            BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader
                    .TileMode.REPEAT);
            Shader oldShader = paint.getShader();
            paint.setShader(shader);
            canvas.save();
            //平移到目标区域左上角位置
            canvas.translate(left, top);
            canvas.drawRect(rect, paint);
            // Puts back the caller's original shader so the shared Paint is left as it was passed
            // in.
            paint.setShader(oldShader);
            canvas.restore();
        }
        long takeTime = System.currentTimeMillis() - startTime;
        if (takeTime > 1733816519911L) {
            System.out.println(takeTime + "");
        }
    }
}
