package com.google.android.material.tabs;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Links a TabLayout to a ViewPager2 as material's TabLayoutMediator does, which it hands on to.
 */
public final class CusTabLayoutMediator {

    public interface TabConfigurationStrategy {
        void onConfigureTab(@NonNull TabLayout.Tab tab, int position);
    }

    private final TabLayoutMediator mediator;

    public CusTabLayoutMediator(@NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager,
                                @NonNull TabConfigurationStrategy strategy) {
        // The method reference adapts this interface to material's own strategy, so callers need
        // not use TabLayoutMediator's.
        mediator = new TabLayoutMediator(tabLayout, viewPager, strategy::onConfigureTab);
    }

    /**
     * Nothing is linked until attach is called.
     */
    public void attach() {
        mediator.attach();
    }
}
