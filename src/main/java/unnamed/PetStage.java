/*
 * Contract giving a pet's bounds, size and coordinates, its Lottie view and the asset path for
 * each animation; setPosition moves the pet.
 */
package unnamed;

import com.airbnb.lottie.LottieAnimationView;
import com.dalritro.pipi.wallpaper.pet.PetAnimLottie;

/**
 * 宠物活动的舞台：宠物所在区域、当前位置与其 Lottie 动画
 */
public interface PetStage {
    int getBorderWidth();

    int getBorderHeight();

    int getCurX();

    int getCurY();

    int getPetWidth();

    int getPetHeight();

    LottieAnimationView getLottieView();

    String getLottiePath(PetAnimLottie lottie);

    void setPosition(int x, int y);
}
