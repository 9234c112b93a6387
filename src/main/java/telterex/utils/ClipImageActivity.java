package telterex.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ixsato.plugin.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片裁剪: shows the square cut from the middle of the image at extra "path" (turned upright);
 * OK writes it as PNG to the cache folder and returns its path in extra "crop_image", cancel or
 * back returns RESULT_CANCELED. An image that can't be read returns RESULT_CANCELED at once.
 */
public class ClipImageActivity extends Activity implements View.OnClickListener {

    public static final String EXTRA_PATH = "path";
    public static final String EXTRA_CROP_IMAGE = "crop_image";

    private Bitmap mClipBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bitmap source = BitmapOptUtils.getRotateBitmap(this, getIntent().getStringExtra(EXTRA_PATH));
        if (source == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        int side = Math.min(source.getWidth(), source.getHeight());
        mClipBitmap = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);

        setContentView(R.layout.bp_telterex_activity_clip_image);
        ((ImageView) findViewById(R.id.bp_telterex_clip_image_iv)).setImageBitmap(mClipBitmap);
        findViewById(R.id.bp_telterex_clip_cancel_tv).setOnClickListener(this);
        findViewById(R.id.bp_telterex_clip_ok_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bp_telterex_clip_ok_tv) {
            File out = new File(getCacheDir(), "clip_image_" + System.currentTimeMillis() + ".png");
            try (FileOutputStream stream = new FileOutputStream(out)) {
                mClipBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_CROP_IMAGE, out.getAbsolutePath()));
            } catch (IOException e) {
                e.printStackTrace();
                setResult(RESULT_CANCELED);
            }
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
