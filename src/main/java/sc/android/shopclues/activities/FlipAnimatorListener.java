package sc.android.shopclues.activities;

import android.animation.Animator;

/**
 * Listens to one run of the add-to-cart flip animation. A new listener is added on every flip,
 * so each one detaches itself when its run ends (a cancelled run ends too).
 */
class FlipAnimatorListener implements Animator.AnimatorListener {
    final ProductDetailsActivity activity;

    FlipAnimatorListener(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        animation.removeListener(this);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
