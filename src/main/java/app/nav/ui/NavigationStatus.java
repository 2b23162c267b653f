/*
 * An activity-scoped view model holding the banner LiveData, a rerouting flag, the navigating flag
 * and announcement counters. It also holds a Player that speaks InstructionText parts through
 * TextToSpeech. speak delegates to the player, which drops everything while muted. onCleared shuts
 * the engine down when the view model is discarded, and after that the player cannot speak.
 */
package app.nav.ui;

import navigation.sdk.internal.view.Instruction;

import android.app.Application;
import android.content.Context;
import android.speech.tts.TextToSpeech;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.Locale;

/**
 * The navigation screen's view model: what the banner shows, whether navigation runs, and the
 * announcement state StepUpdateTask keeps from one update to the next.
 */
public class NavigationStatus extends AndroidViewModel {
    /**
     * Public and mutable for writers; observers get the same object as read-only LiveData through
     * instruction().
     */
    public final MutableLiveData<Instruction> instruction = new MutableLiveData<>();
    public final MutableLiveData<Boolean> rerouting = new MutableLiveData<>();
    public final Player player;
    /**
     * The guard for NavigationView.stopNavigation: it is set true in startNavigation and cleared
     * on the first stop.
     */
    public boolean navigating;
    public String lastInstruction;
    public double initialDistance;
    public double reminderDistance;
    public int announcementCount;

    public NavigationStatus(Application application) {
        super(application);
        player = new Player(application);
    }

    public LiveData<Instruction> instruction() {
        return instruction;
    }

    public LiveData<Boolean> rerouting() {
        return rerouting;
    }

    public boolean isNavigating() {
        return navigating;
    }

    @Override
    protected void onCleared() {
        player.tts.shutdown();
    }

    /**
     * The device's language, which picks the texts and which the speech engine speaks by default.
     */
    public String getLanguage() {
        // Read on every call, so a locale change takes effect at the next lookup.
        return Locale.getDefault().getLanguage();
    }

    public void speak(InstructionText text) {
        player.play(text);
    }

    /**
     * Speaks announcements with Android's TextToSpeech; muted, it says nothing.
     */
    public static class Player {
        public final TextToSpeech tts;
        public boolean muted;

        public Player(Context context) {
            // No OnInitListener is given, and the engine initializes asynchronously after
            // construction.
            tts = new TextToSpeech(context, null);
        }

        public boolean isPlaying() {
            return tts.isSpeaking();
        }

        public void play(InstructionText text) {
            if (muted) return;
            // Queued, so the parts follow each other and a later announcement waits its turn.
            for (String part : text.parts) {
                tts.speak(part, TextToSpeech.QUEUE_ADD, null, null);
            }
        }
    }
}
