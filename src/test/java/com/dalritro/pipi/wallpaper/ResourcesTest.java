/*
 * Checks under Robolectric that a generated view binding inflates its layout with a FrameLayout
 * root. It also checks that the dialog_icon_home_guide layout id has the same value in this
 * package's R and in the two other packages' R classes.
 */
package com.dalritro.pipi.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import org.robolectric.RuntimeEnvironment;
import com.dalritro.pipi.wallpaper.databinding.DialogIconHomeGuideBinding;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void appBindingInflatesItsLayoutFromTheGeneratedResources() {
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        DialogIconHomeGuideBinding binding = DialogIconHomeGuideBinding.inflate(inflater);
        assertTrue(binding.getRoot() instanceof FrameLayout);
        assertEquals(R.layout.dialog_icon_home_guide, com.versatile.bbzmtb.R.layout.dialog_icon_home_guide);
        assertEquals(R.layout.dialog_icon_home_guide, com.talratra.guang.R.layout.dialog_icon_home_guide);
    }
}
