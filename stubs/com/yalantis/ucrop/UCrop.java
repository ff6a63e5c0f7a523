// Stand-in for uCrop's UCrop (com.yalantis.ucrop, not served): no crop screen; the picked image is handed back whole as the crop result.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.yalantis.ucrop.model.AspectRatio;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class UCrop {
    public static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";

    private final Uri source;
    private final Uri destination;

    private UCrop(Uri source, Uri destination) {
        this.source = source;
        this.destination = destination;
    }

    public static UCrop of(Uri source, Uri destination, ArrayList<String> dataSource) {
        return new UCrop(source, destination);
    }

    public UCrop withOptions(Options options) {
        return this;
    }

    public UCrop withMaxResultSize(int width, int height) {
        return this;
    }

    public void setImageEngine(UCropImageEngine engine) {
    }

    /**
     * No crop screen opens in this stub: the source is copied to the destination and
     * fragment.onActivityResult is called directly, where uCrop starts its crop activity for a
     * result.
     */
    public void start(Context context, Fragment fragment, int requestCode) {
        try (InputStream in = context.getContentResolver().openInputStream(source.getScheme() == null ? Uri.fromFile(new java.io.File(source.toString())) : source);
             OutputStream out = context.getContentResolver().openOutputStream(destination)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        } catch (Exception e) {
            fragment.onActivityResult(requestCode, 96, new Intent().putExtra("com.yalantis.ucrop.Error", e));
            return;
        }
        fragment.onActivityResult(requestCode, Activity.RESULT_OK, new Intent().putExtra(EXTRA_OUTPUT_URI, destination));
    }

    public static class Options {
        public void setAspectRatioOptions(int selectedByDefault, AspectRatio... aspectRatio) {
        }
    }
}
