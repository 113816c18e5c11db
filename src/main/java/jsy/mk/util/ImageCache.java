/*
 * Loads, downsamples, caches and saves bitmaps for the app. The singleton's constructor sets a
 * static root folder: on external storage when StringUtil reports an SD card, otherwise under the
 * app's data folder. Every path helper builds on that root, so getInstance must run before any
 * path is used. Bitmaps decoded from resources or class-loader files stay in a static map for the
 * life of the process. Files on disk are named from the text after the last slash of a URL and
 * written as JPEG or PNG according to their file name.
 */
package jsy.mk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * 图片缓存，内存缓存
 */
public final class ImageCache {

    /**
     * Created lazily on the first getInstance call. There is no reset, so the first context fixes
     * rootPath.
     */
    private static ImageCache instance = null;
    private static String rootPath = "";
    /**
     * Target size in KB that compressBitmap uses to pick a sample size.
     */
    private static double sizeThresholdKb = 50;

    /**
     * Static and unbounded, since entries are never removed. File-name keys from
     * getBitmap(Context, String) share the map with getBitmapNew's resource-id strings, so a file
     * named "123" and resource id 123 hit the same entry.
     */
    private static HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();

    private ImageCache(Context ctx) {
        // The root ends with a separator, so later code appends relative paths to it directly.
        if (StringUtil.isExistSDCard()) {
            rootPath = Environment.getExternalStorageDirectory()
                    + File.separator + ctx.getPackageName() + File.separator;
        } else {
            rootPath = "data/data/" + ctx.getPackageName() + File.separator;
        }
    }

    public static ImageCache getInstance(Context ctx) {
        // Once the instance exists, later contexts are ignored.
        if (instance == null) {
            instance = new ImageCache(ctx);
        }
        return instance;
    }


    /**
     * 压缩图片对输入的MB、KB数大小。
     */
    public final Bitmap compressBitmap(String srcFilePath, Context mContext) {
        Bitmap bitmap = null;
        File srcFile = null;
        long fileSize = 0;
        srcFile = new File(srcFilePath);

        if (srcFile.exists()) {
            // Integer division, so a 1023-byte file counts as 0 KB.
            fileSize = srcFile.length() / 1024;// 剩余KB
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                if (fileSize > sizeThresholdKb) {
                    // The ratio to 50 KB is truncated, and an odd result is raised to the next
                    // even number. 175 KB gives 3, then 4; 400 KB gives 8; 60 KB gives 1, then 2.
                    // So even a file just over the threshold is decoded at half width and height,
                    // while files of 50 KB or less decode at full size.
                    int sampleSize = (int) (fileSize / sizeThresholdKb);
                    options.inSampleSize = sampleSize % 2 != 0 ? sampleSize + 1
                            : sampleSize;
                }
                // The decoder rounds inSampleSize down to a power of two, so 6 behaves as 4. A
                // missing file or a decode failure yields null.
                bitmap = BitmapFactory.decodeFile(srcFilePath, options);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * 文件是否存在在指定的路径下
     *
     * @param relativePath 相对路径
     * @param fileName     文件名称
     */
    public final boolean fileExistAtStoragePath(Context ctx,
                                                String relativePath, String fileName) {
        // getStoragePath creates the folder as a side effect, even when the file turns out not to
        // exist.
        String sdroot = getStoragePath(relativePath);
        String path = sdroot + File.separator + fileName;
        File file = new File(path);
        return file.exists();
    }

    public final Bitmap getBitmap(Context context, int resourcesId) {
        // Not cached, unlike the overload below; getBitmapNew adds caching on top of this method.
        InputStream is = context.getResources().openRawResource(resourcesId);
        // 将输入流转化为BitMap对象
        Bitmap bmp = BitmapFactory.decodeStream(is);

        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return bmp;
    }

    public final Bitmap getBitmap(Context context, String fileName) {
        Bitmap bitmap = null;
        // A failed decode stores null. Because the check is containsKey, later calls return that
        // null without loading again.
        if (bitmapCache.containsKey(fileName)) {
            bitmap = bitmapCache.get(fileName);
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            options.inPurgeable = true;
            options.inInputShareable = true;
            // Looked up through the class loader, not Android resources, so fileName is a
            // classpath resource name. A missing resource gives a null stream, and decodeStream
            // then returns null.
            InputStream inputStream = context.getClassLoader()
                    .getResourceAsStream(fileName);
            bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            bitmapCache.put(fileName, bitmap);
        }
        return bitmap;
    }

    public final Bitmap getBitmapNew(Context context, int resId) {
        Bitmap bitmap = null;
        if (bitmapCache.containsKey(resId + "")) {
            bitmap = bitmapCache.get(resId + "");
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            options.inPurgeable = true;
            options.inInputShareable = true;
            // Loads through getBitmap(Context, int) and caches the result under the id's decimal
            // string.
            bitmap = getBitmap(context, resId);
            bitmapCache.put(resId + "", bitmap);
        }
        return bitmap;
    }

    public final Drawable getDrawable(Context context, int id) {
        return context.getResources().getDrawable(id);
    }

    /**
     * 从本地获取缓存图片
     */
    public final Bitmap getImageFromLocal(String url, String relativePath) {
        Bitmap bitmap = null;
        if (url != null) {
            String imagePath = rootPath + relativePath;
            // The file name is the text after the last slash: "a/b/c.png" gives "c.png", and a URL
            // with no slash is used whole. Unlike getImagePathFromLocal, this does not create the
            // folder.
            File imageFile = new File(imagePath + "/"
                    + url.substring(url.lastIndexOf("/") + 1));
            if (imageFile.exists()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // RGB_565 uses two bytes per pixel and drops alpha, half the memory of ARGB_8888.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                options.inPurgeable = true;
                options.inInputShareable = true;

                InputStream is = null;

                try {
                    is = new FileInputStream(imageFile);
                    bitmap = BitmapFactory.decodeStream(is, null, options);
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (is != null) {
                        try {
                            // The stream may already be closed inside the try; closing a
                            // FileInputStream again has no further effect.
                            is.close();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            }
        }
        return bitmap;
    }

    /**
     * 从本地获取缓存图片的路径
     */
    public final String getImagePathFromLocal(String url, String relativePath) {
        String outpath = null;
        if (url != null) {
            // Names the file the same way as getImageFromLocal, but the folder comes from
            // getStoragePath and is created if missing. Returns an absolute path, or null when url
            // is null or the file is absent.
            String sdpath = getStoragePath(relativePath);
            File imageFile = new File(sdpath + File.separator
                    + url.substring(url.lastIndexOf("/") + 1));
            if (imageFile.exists()) {
                outpath = imageFile.getAbsolutePath();
            }
        }
        return outpath;
    }

    public final String getRootPath() {
        return rootPath;
    }

    /**
     * 文件存储地址
     *
     * @param relativePath 相对路径
     * @param fileName     文件名称
     */
    public final String getStorageFilePath(String relativePath, String fileName) {
        return getStoragePath(relativePath) + File.separator + fileName;
    }

    /**
     * 获取SDCard存储的相对的路径（根据传入的参数区分 如根据不同的activity存在不同的临时文件,缓存文件）
     */
    public final String getStoragePath(String relativePath) {
        // rootPath already ends with a separator, so relativePath is appended as is.
        String spath = rootPath + relativePath;
        File sfile = new File(spath);
        if (!sfile.exists()) {
            // mkdir fails when parent folders are missing; mkdirs then creates the whole chain.
            // Neither result is checked, and the path is returned either way.
            if (!sfile.mkdir()) {
                sfile.mkdirs();
            }
        }
        return spath;
    }

    /**
     * 修改图片命名
     */
    public final String renameBitmap(String path, String name, float ratio) {
        String outpath = null;
        // An empty path returns "", while a decode or save failure returns null, so callers see
        // two different failure values.
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        try {
            // A file that cannot be decoded gives a null bitmap. resaveBitmap then fails inside
            // its own try and returns null.
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            outpath = resaveBitmap(bitmap, name, ratio);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return outpath;
    }

    /**
     * 修改图片命名
     */
    public final String renameBitmapTmp(Bitmap bitmap, String name) {
        // The name is "tmp.jpg" followed by name, so the saved format depends on how name ends.
        // For example, name "1" gives "tmp.jpg1", which saveBitmap writes as PNG.
        return resaveBitmap(bitmap, "tmp.jpg" + name, 1);
    }

    /**
     * 修改图片命名
     */
    public final String renameBitmapTmp(String path) {
        // Ratio 1 skips scaling, and "tmp.jpg" ends in jpg, so the copy is saved as JPEG in the
        // tmp folder under rootPath.
        return renameBitmap(path, "tmp.jpg", 1);
    }

    public final String resaveBitmap(Bitmap bitmap, String name, float ratio) {
        String outpath = null;
        try {
            Bitmap nbitmap = bitmap;
            // Only ratios above 1 scale, and 1 or less keeps the original size. Ratio 2 turns a
            // 100x50 bitmap into 200x100, with filtering.
            if (ratio > 1) {
                Matrix matrix = new Matrix();
                matrix.postScale(ratio, ratio); // 长和宽放大缩小的比例
                nbitmap = Bitmap.createBitmap(nbitmap, 0, 0, nbitmap.getWidth(),
                        nbitmap.getHeight(), matrix, true);
            }
            // All resaved files share the tmp folder under rootPath. A file of the same name is
            // deleted first, so each name holds only the latest image.
            File cacheParentFile = new File(rootPath + "tmp");
            if (!cacheParentFile.exists()) {
                if (!cacheParentFile.mkdir()) {
                    cacheParentFile.mkdirs();
                }
            }
            File cacheFile = new File(cacheParentFile, name);
            if (cacheFile.exists()) {
                cacheFile.delete();
            }
            outpath = saveBitmap(nbitmap, cacheFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return outpath;
    }

    /**
     * 保存临时图片
     */
    public final String resaveBitmapTmp(Bitmap bitmap, String v) {
        // v comes first, so the name ends in tmp.jpg and is always saved as JPEG.
        return resaveBitmap(bitmap, v + "tmp.jpg", 1);
    }

    public final String saveBitmap(Bitmap bitmap, File file) throws IOException {
        FileOutputStream fos = new FileOutputStream(file);
        BufferedOutputStream bos = new BufferedOutputStream(fos);
        String fileName = file.getName();
        try {
            // The format is chosen by a case-sensitive suffix, with no dot required: "a.jpg",
            // "a.jpeg" and "xjpg" give JPEG, while "A.JPG" gives PNG. Quality 100 has no effect on
            // PNG, which is lossless.
            if (fileName.endsWith("jpg") || fileName.endsWith("jpeg")) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            } else {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            }
            bos.flush();
        } finally {
            // Closed also when compress or flush throws
            bos.close();
            fos.close();
        }

        if (bitmap.isRecycled()) {
            bitmap.recycle();
        }

        // IOExceptions from opening or writing propagate to the caller. On success, the file's
        // path is returned as it was given.
        return file.getPath();
    }

    /**
     * 缓存图片到本地
     */
    public final void saveImageToLocal(Bitmap bitmap, String url,
                                       String relativePath) {
        // Does nothing when url or bitmap is null.
        if (url != null && bitmap != null) {
            String imagePath = rootPath + relativePath;
            File imageParentFile = new File(imagePath);
            if (!imageParentFile.exists()) {
                if (!imageParentFile.mkdir()) {
                    imageParentFile.mkdirs();
                }
            }
            // Named the same way as in getImageFromLocal, so a bitmap saved here is found there
            // with the same url and relativePath. An existing file is overwritten.
            File imageFile = new File(imagePath + "/"
                    + url.substring(url.lastIndexOf("/") + 1));
            if (!imageFile.exists()) {
                try {
                    imageFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                // Write errors are logged, not thrown, so the caller cannot tell that a save
                // failed.
                saveBitmap(bitmap, imageFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
