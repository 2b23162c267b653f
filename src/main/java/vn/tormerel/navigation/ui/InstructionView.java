/*
 * Displays the current turn instruction, street name, maneuver icon and remaining distance, plus a
 * reroute banner, and keeps them in step with a NavigationStatus view model. The constructor
 * inflates the layout, onFinishInflate binds the child views and loads the two slide animations,
 * and observeViewModel subscribes to the instruction and rerouting live data for a lifecycle
 * owner. Instruction values flow into updateInstruction, while rerouting flags toggle the banner
 * through showReroute and hideReroute. When the owner reaches ON_DESTROY, unsubscribe removes both
 * subscriptions.
 */
package vn.tormerel.navigation.ui;

import navigation.sdk.internal.view.Instruction;
import app.nav.ui.NavigationStatus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.OnLifecycleEvent;

import vn.tormerel.navigation.R;

/**
 * Top instructions view that shows the current instruction, street name,
 * maneuver icon and remaining distance, and a reroute banner.
 * <p>
 * To use, pass a {@link LifecycleOwner} and the current {@link NavigationStatus} object
 * to {@link InstructionView#observeViewModel(LifecycleOwner, NavigationStatus)}.
 */

public class InstructionView extends FrameLayout implements LifecycleObserver {

    public NavigationStatus navigationViewModel;
    public LifecycleOwner lifecycleOwner;
    public TextView instructionText;
    public TextView streetName;
    public TextView distanceRemainingText;
    public ImageView maneuverView;
    public View rerouteLayout;

    public Animation slideUpAnimation;
    public Animation slideDownAnimation;

    public InstructionView(Context context) {
        this(context, null);
    }

    public InstructionView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public InstructionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the layout with this frame layout as root, so its views become children that
        // findViewById can reach.
        inflate(getContext(), R.layout.instruction_view_layout, this);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // The update methods use these fields without null checks, so the layout must contain
        // every one of these ids.
        instructionText = findViewById(R.id.instructionText);
        streetName = findViewById(R.id.streetName);
        maneuverView = findViewById(R.id.maneuverView);
        distanceRemainingText = findViewById(R.id.distanceRemainingText);
        rerouteLayout = findViewById(R.id.rerouteLayout);

        Context context = getContext();
        // Loaded once and reused: slide_down_top plays when the banner appears and slide_up_top
        // when it hides.
        slideUpAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_up_top);
        slideDownAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_down_top);
    }

    /**
     * Call this method to pass in a LifecycleOwner and current NavigationStatus.
     * This method should be used by developers looking to keep the UI of this
     * view in sync with a navigation session
     *
     * @param lifecycleOwner       valid to listen to view model changes
     * @param navigationViewModel the view model to be listening to
     */
    public void observeViewModel(LifecycleOwner lifecycleOwner, NavigationStatus navigationViewModel) {
        // Kept so unsubscribe can remove the observers registered under this same owner.
        this.lifecycleOwner = lifecycleOwner;
        // Registers this view for lifecycle events so unsubscribe runs on the owner's ON_DESTROY.
        lifecycleOwner.getLifecycle().addObserver(this);
        this.navigationViewModel = navigationViewModel;
        this.navigationViewModel.instruction().observe(lifecycleOwner, new Observer<Instruction>() {
            @Override
            public void onChanged(@Nullable Instruction instruction) {
                // A null instruction is skipped, leaving the last shown instruction on screen.
                if (instruction != null) {
                    updateInstruction(instruction);
                }
            }
        });

        this.navigationViewModel.rerouting().observe(lifecycleOwner, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean reroute) {
                // A null flag leaves the banner as it is; true shows it and false hides it.
                if (reroute != null) {
                    if (reroute) {
                        showReroute();
                    } else {
                        hideReroute();
                    }
                }
            }
        });
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void unsubscribe() {
        // If observeViewModel was never called there is nothing to remove, and lifecycleOwner is
        // also unset.
        if (navigationViewModel != null) {
            navigationViewModel.instruction().removeObservers(lifecycleOwner);
            navigationViewModel.rerouting().removeObservers(lifecycleOwner);
        }
    }

    public void showReroute() {
        // Acts only from INVISIBLE, so repeated true values do not restart the animation; a GONE
        // banner is left alone.
        if (rerouteLayout.getVisibility() == View.INVISIBLE) {
            rerouteLayout.startAnimation(slideDownAnimation);
            rerouteLayout.setVisibility(View.VISIBLE);
        }
    }

    public void hideReroute() {
        // Acts only from VISIBLE, so repeated false values do not replay the slide-up animation.
        if (rerouteLayout.getVisibility() == View.VISIBLE) {
            rerouteLayout.startAnimation(slideUpAnimation);
            rerouteLayout.setVisibility(View.INVISIBLE);
        }
    }

    public final void updateInstruction(Instruction instruction) {
        String primaryText = instruction.instructionText;
        // Empty strings keep the previous text; for example, an instruction with an empty street
        // name leaves the prior street shown. The icon and distance below are always overwritten.
        if (!primaryText.isEmpty()) {
            instructionText.setText(primaryText);
        }

        String street = instruction.streetName();
        if (!street.isEmpty()) {
            streetName.setText(street);
        }
        maneuverView.setImageResource(instruction.maneuverIcon());

        distanceRemainingText.setText(instruction.distanceRemainingText());
    }
}
