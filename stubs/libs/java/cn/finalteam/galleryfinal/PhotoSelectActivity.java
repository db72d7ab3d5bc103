// Stand-in for GalleryFinal (cn.finalteam.galleryfinal): its picker screen, built in code. It lists the
// image files of the device's picture folders, lets the user tick up to the maximum and confirm, or
// (camera mode) has the device camera take a photo into a file; the files go to GalleryFinal's callback.
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.LruCache;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

public class PhotoSelectActivity extends Activity {
    static final String EXTRA_MODE = "mode";
    static final int MODE_SINGLE = 0, MODE_MUTI = 1, MODE_CAMERA = 2;
    private static final int REQUEST_CAMERA = 1;
    private static final String[] IMAGE_SUFFIXES = {".jpg", ".jpeg", ".png", ".gif", ".webp", ".bmp"};
    private static final int MATCH = ViewGroup.LayoutParams.MATCH_PARENT, WRAP = ViewGroup.LayoutParams.WRAP_CONTENT;

    private FunctionConfig config;
    private int mode;
    private final List<String> photos = new ArrayList<>();
    private final LinkedHashSet<String> selected = new LinkedHashSet<>();
    private final LruCache<String, Bitmap> thumbs = new LruCache<>(60);
    private File cameraFile;
    private TextView title;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = GalleryFinal.sConfig != null ? GalleryFinal.sConfig : new FunctionConfig.Builder().build();
        mode = getIntent().getIntExtra(EXTRA_MODE, MODE_SINGLE);
        if (mode == MODE_CAMERA) {
            if (savedInstanceState == null) takePhoto();
            else if (savedInstanceState.getString("camera") != null) cameraFile = new File(savedInstanceState.getString("camera"));
            return;
        }
        selected.addAll(config.selected);
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        collect(getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        Collections.sort(photos, (a, b) -> Long.compare(new File(b).lastModified(), new File(a).lastModified()));
        setContentView(buildView());
        updateTitle();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) outState.putString("camera", cameraFile.getAbsolutePath());
    }

    private void collect(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.getName().startsWith(".")) continue;
            if (f.isDirectory()) {
                collect(f);
            } else if (f.length() > 0) {
                String name = f.getName().toLowerCase(Locale.US);
                for (String suffix : IMAGE_SUFFIXES) {
                    if (name.endsWith(suffix)) {
                        photos.add(f.getAbsolutePath());
                        break;
                    }
                }
            }
        }
    }

    private View buildView() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        bar.setPadding(pad, pad, pad, pad);
        title = new TextView(this);
        title.setTextSize(18);
        bar.addView(title, new LinearLayout.LayoutParams(0, WRAP, 1));
        if (mode == MODE_MUTI) {
            Button ok = new Button(this);
            ok.setText("确定");
            ok.setOnClickListener(v -> confirm());
            bar.addView(ok, new LinearLayout.LayoutParams(WRAP, WRAP));
        }
        root.addView(bar, new LinearLayout.LayoutParams(MATCH, WRAP));
        if (photos.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText("没有找到图片");
            empty.setGravity(Gravity.CENTER);
            root.addView(empty, new LinearLayout.LayoutParams(MATCH, 0, 1));
            return root;
        }
        final int size = getResources().getDisplayMetrics().widthPixels / 3;
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() { return photos.size(); }

            @Override
            public Object getItem(int position) { return photos.get(position); }

            @Override
            public long getItemId(int position) { return position; }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                FrameLayout cell = (FrameLayout) convertView;
                if (cell == null) {
                    cell = new FrameLayout(PhotoSelectActivity.this);
                    cell.setLayoutParams(new AbsListView.LayoutParams(MATCH, size));
                    ImageView image = new ImageView(PhotoSelectActivity.this);
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    cell.addView(image, new FrameLayout.LayoutParams(MATCH, MATCH));
                    CheckBox check = new CheckBox(PhotoSelectActivity.this);
                    check.setClickable(false);
                    check.setFocusable(false);
                    check.setVisibility(mode == MODE_MUTI ? View.VISIBLE : View.GONE);
                    cell.addView(check, new FrameLayout.LayoutParams(WRAP, WRAP, Gravity.TOP | Gravity.END));
                }
                String path = photos.get(position);
                ((ImageView) cell.getChildAt(0)).setImageBitmap(thumb(path, size));
                ((CheckBox) cell.getChildAt(1)).setChecked(selected.contains(path));
                return cell;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> pick(photos.get(position)));
        root.addView(grid, new LinearLayout.LayoutParams(MATCH, 0, 1));
        return root;
    }

    private void updateTitle() {
        title.setText(mode == MODE_MUTI ? "选择图片 (" + selected.size() + "/" + config.maxSize + ")" : "选择图片");
    }

    private void pick(String path) {
        if (mode != MODE_MUTI) {
            finishWith(Collections.singletonList(path));
            return;
        }
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() >= config.maxSize) {
            Toast.makeText(this, "最多只能选择" + config.maxSize + "张图片", Toast.LENGTH_SHORT).show();
            return;
        } else {
            selected.add(path);
        }
        adapter.notifyDataSetChanged();
        updateTitle();
    }

    private void confirm() {
        if (selected.isEmpty()) {
            Toast.makeText(this, "请选择图片", Toast.LENGTH_SHORT).show();
        } else {
            finishWith(new ArrayList<>(selected));
        }
    }

    private void finishWith(List<String> paths) {
        List<PhotoInfo> result = new ArrayList<>();
        for (String path : paths) {
            // Here crop enabled opens no edit screen for the user, unlike the library. Each path
            // is replaced in code by the cropped file, and one failed crop ends the whole pick
            // with a failure.
            if (config.enableCrop) path = cropSquare(path);
            if (path == null) {
                finish();
                GalleryFinal.failure("图片裁剪失败");
                return;
            }
            PhotoInfo info = new PhotoInfo();
            info.setPhotoPath(path);
            result.add(info);
        }
        finish();
        GalleryFinal.success(result);
    }

    private void takePhoto() {
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".jpg";
        cameraFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), name);
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", cameraFile))
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException | IllegalArgumentException e) {
            finish();
            GalleryFinal.failure("没有可用的相机");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA) return;
        if (resultCode == RESULT_OK && cameraFile != null && cameraFile.length() > 0) {
            finishWith(Collections.singletonList(cameraFile.getAbsolutePath()));
        } else {
            finish();
            if (resultCode != RESULT_CANCELED) GalleryFinal.failure("拍照失败");
        }
    }

    private static BitmapFactory.Options sampled(String path, int minSide) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        o.inSampleSize = 1;
        while (Math.min(o.outWidth, o.outHeight) / (o.inSampleSize * 2) >= minSide) o.inSampleSize *= 2;
        o.inJustDecodeBounds = false;
        return o;
    }

    private Bitmap thumb(String path, int size) {
        Bitmap b = thumbs.get(path);
        if (b == null) {
            b = BitmapFactory.decodeFile(path, sampled(path, size));
            if (b != null) thumbs.put(path, b);
        }
        return b;
    }

    /** Cuts the centred square out of the photo (upright as its EXIF says) into a new JPEG file. */
    private String cropSquare(String path) {
        Bitmap src = BitmapFactory.decodeFile(path, sampled(path, 720));
        if (src == null) return null;
        int side = Math.min(src.getWidth(), src.getHeight());
        Matrix rotation = new Matrix();
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            rotation.postRotate(orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0);
        } catch (IOException ignored) {
        }
        Bitmap square = Bitmap.createBitmap(src, (src.getWidth() - side) / 2, (src.getHeight() - side) / 2, side, side, rotation, true);
        File out = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            square.compress(Bitmap.CompressFormat.JPEG, 90, fos);
        } catch (IOException e) {
            return null;
        }
        return out.getAbsolutePath();
    }
}
