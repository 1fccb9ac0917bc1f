// Stand-in for the Luban image compression library: JPEG recompression with downsampling.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class Luban {

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {

        private final Context context;
        private String path;
        private int ignoreBy = 100;
        private String targetDir;
        private OnCompressListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder load(String path) {
            // Each call replaces the single stored path, whereas Luban's load adds to a list and
            // compresses every image loaded.
            this.path = path;
            return this;
        }

        /**
         * 不压缩的大小上限，KB
         */
        public Builder ignoreBy(int size) {
            ignoreBy = size;
            return this;
        }

        public Builder setTargetDir(String targetDir) {
            this.targetDir = targetDir;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * 后台压缩，结果在主线程回调
         */
        public void launch() {
            final Handler handler = new Handler(Looper.getMainLooper());
            // onStart runs at once on the calling thread here, while Luban posts it through its
            // main-thread handler like the other callbacks.
            listener.onStart();
            new Thread(() -> {
                try {
                    File file = compress();
                    handler.post(() -> listener.onSuccess(file));
                } catch (IOException | RuntimeException e) {
                    handler.post(() -> listener.onError(e));
                }
            }).start();
        }

        private File compress() throws IOException {
            File source = new File(path);
            File dir = targetDir != null ? new File(targetDir) : context.getCacheDir();
            dir.mkdirs();
            // A file at or under the ignoreBy size is copied into the target directory under a new
            // name here, whereas Luban returns the original file uncopied.
            if (source.length() <= ignoreBy * 1024L) {
                File target = new File(dir, "luban_" + System.currentTimeMillis() + "_" + source.getName());
                Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                return target;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= 1280) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) throw new IOException("无法解码图片：" + path);
            File target = new File(dir, "luban_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream out = new FileOutputStream(target)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
            } finally {
                bitmap.recycle();
            }
            return target;
        }
    }
}
