/*
 * Static helpers for moving between screens and showing messages. The snackbar helpers speak the
 * message through MainApplication before showing it. openGame and startExercise launch activities
 * in a new task, and the show methods add a fragment to R.id.container under a fixed tag and push
 * it on the back stack. showPreview, showExercise and showPostView form a cycle: each first
 * removes the visible fragment tagged by the previous step ("postview", "exFrag" or "preview") and
 * then adds its own. Fragments are added rather than replaced, so anything not removed stays
 * underneath.
 */
package app.puzzle;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.alretec.eyebooster.EyeExcercise;
import com.alretec.eyebooster.GameActivity;
import com.alretec.eyebooster.MainApplication;
import com.alretec.eyebooster.R;
import com.alretec.eyebooster.colorcode.ColorGameActivity;
import com.google.android.material.snackbar.Snackbar;

import app.exercise.ui.ExerciseFragment;
import app.exercise.ui.AboutInfoFragment;
import app.exercise.ui.DetailInfoFragment;
import app.exercise.ui.InfoScrollFragment;
import app.exercise.ui.RemedyGridFragment;
import app.exercise.ui.RemedyListFragment;
import app.exercise.ui.TestFragment;
import app.exercise.ui.TestMenuFragment;
import app.exercise.ui.VitaminListFragment;

public class Navigator {

    /**
     * The three snackbar methods differ only in duration. The action button is set only when
     * action is non-null, and the shown snackbar is returned so the caller can dismiss it, which
     * an indefinite one needs to go away.
     */
    public static Snackbar showSnackbarIndefinite(View view, String message, String action, View.OnClickListener listener){
        MainApplication.speak(message);
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_INDEFINITE);
        if (action!=null)
            snackbar.setAction(action, listener);
        snackbar.show();
        return snackbar;
    }

    /**
     * Same steps as showSnackbarIndefinite, but the snackbar hides after the long duration.
     */
    public static Snackbar showSnackbarLong(View view, String message, String action, View.OnClickListener listener){
        MainApplication.speak(message);
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        if (action!=null)
            snackbar.setAction(action, listener);
        snackbar.show();
        return snackbar;
    }

    /**
     * Same steps as showSnackbarIndefinite, but the snackbar hides after the short duration.
     */
    public static Snackbar showSnackbarShort(View view, String message, String action, View.OnClickListener listener){
        MainApplication.speak(message);
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_SHORT);
        if (action!=null)
            snackbar.setAction(action, listener);
        snackbar.show();
        return snackbar;
    }
    /**
     * Adds InfoScrollFragment under tag "disclaim" on top of the container; the back-stack entry
     * lets the back button pop it.
     */
    public static void showDisclaimer(Activity activity, Bundle bundle){
        FragmentManager fragmentManager = activity.getFragmentManager();

        FragmentTransaction transaction;
        transaction = fragmentManager.beginTransaction();


        Fragment fragment = new InfoScrollFragment();

        transaction.add(R.id.container,fragment,"disclaim");
        transaction.addToBackStack(null);

        // Commit the transaction
        transaction.commit();

    }
    /**
     * Clears a visible preview, restarts the host's executor, then adds ExerciseFragment with
     * bundle as its arguments under tag "exFrag", which showPostView later looks up.
     */
    public static void showExercise(Bundle bundle,FragmentManager fragmentManager,Activity activity){

        // The cast throws ClassCastException if a fragment of another type holds the tag
        // "preview".
        Fragment testFragment = (TestFragment) fragmentManager
                .findFragmentByTag("preview");
        if (testFragment != null && testFragment.isVisible()) {
            // The removal is committed in its own transaction, before the new fragment's
            // transaction begins.
            fragmentManager.beginTransaction().remove(testFragment).commit();
        }
        // The activity must be an EyeExcercise, or this cast throws. Stopping before initialising
        // leaves one fresh executor for the new exercise.
        EyeExcercise eyeExcercise =(EyeExcercise)activity;
        eyeExcercise.stopExecutor();
        eyeExcercise.initExecutor();

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        Fragment exFrag = new ExerciseFragment();

        exFrag.setArguments(bundle);

        transaction.add(R.id.container,exFrag,"exFrag");
        transaction.addToBackStack(null);

        // Commit the transaction
        transaction.commit();
    }
    /**
     * screenKey travels under the extra key "key".
     */
    public static void startExercise(Activity activity,String screenKey){

        Intent intent = new Intent(activity, EyeExcercise.class);
        // To pass any data to next activity
        Bundle bundle = new Bundle();
        bundle.putSerializable("key", screenKey);
        intent.putExtras(bundle);
        // Every activity launch in this class sets FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

// start your next activity
        activity.startActivity(intent);


    }

    /**
     * Routes an ExerciseType. BRICK_BREAK opens GameActivity, COLOR_GAME opens ColorGameActivity,
     * and PEDO opens a store page in whatever app handles the view intent. Any other type, e.g.
     * BTEST, opens EyeExcercise with the type under the extra key "type". A null type throws
     * NullPointerException at the first equals.
     */
    public static void openGame(Activity activity, ExerciseCatalog.ExerciseType exerciseType){
        if(exerciseType.equals(ExerciseCatalog.ExerciseType.BRICK_BREAK)) {
            Intent intent = new Intent(activity, GameActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
        else if(exerciseType.equals(ExerciseCatalog.ExerciseType.COLOR_GAME)){
            Intent intent = new Intent(activity, ColorGameActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
        else if(exerciseType.equals(ExerciseCatalog.ExerciseType.PEDO)){
            // startActivity throws ActivityNotFoundException if no installed app handles this view
            // intent.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.stepcounter"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
        else {
            Intent eIntent = new Intent(activity, EyeExcercise.class);
            Bundle bundle = new Bundle();
            // Enum values are always Serializable, so the type can go into the bundle directly.
            bundle.putSerializable("type", exerciseType);
            eIntent.putExtras(bundle);
            eIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(eIntent);
        }
    }

    /**
     * showFood, showLove, showMedicine, showSun and showVitamin follow the same steps as
     * showDisclaimer, each with its own fragment class and tag.
     */
    public static void showFood(Activity activity, Bundle bundle){
        FragmentManager fragmentManager = activity.getFragmentManager();

        FragmentTransaction transaction;
        transaction = fragmentManager.beginTransaction();


        Fragment fragment = new RemedyListFragment();

        transaction.add(R.id.container,fragment,"food");
        transaction.addToBackStack(null);

        // Commit the transaction
        transaction.commit();

        }
    public static void showLove(Activity activity, Bundle bundle){
        FragmentManager fragmentManager = activity.getFragmentManager();

        FragmentTransaction transaction;
        transaction = fragmentManager.beginTransaction();


        Fragment fragment = new DetailInfoFragment();

        transaction.add(R.id.container,fragment,"love");
        transaction.addToBackStack(null);


        // Commit the transaction
        transaction.commit();
        }
    public static void showMedicine(Activity activity, Bundle bundle){
        FragmentManager fragmentManager = activity.getFragmentManager();

        FragmentTransaction transaction;
        transaction = fragmentManager.beginTransaction();


        Fragment fragment = new RemedyGridFragment();

        transaction.add(R.id.container,fragment,"medicine");
        transaction.addToBackStack(null);

        // Commit the transaction
        transaction.commit();
    }
    public static void showPostView(Activity activity, Bundle bundle) {
        // With no activity there is no fragment manager, so the method does nothing.
        if(activity == null) return;
        FragmentManager fragmentManager = activity.getFragmentManager();
        // Removes the exercise screen only if it is visible, then adds TestMenuFragment with
        // bundle under "postview", which showPreview removes next.
        Fragment exercise = (ExerciseFragment) fragmentManager
                .findFragmentByTag("exFrag");
        if ( exercise != null && exercise.isVisible()) {
            fragmentManager.beginTransaction().remove(exercise).commit();
        }
        FragmentTransaction transaction;
        transaction = fragmentManager.beginTransaction();


        Fragment testPostViewFragment = new TestMenuFragment();

        testPostViewFragment.setArguments(bundle);

        transaction.add(R.id.container,testPostViewFragment,"postview");
        transaction.addToBackStack(null);

        // Commit the transaction
        transaction.commit();
    }

    
    public static void showPreview(Activity activity, Bundle bundle){
        FragmentManager fragmentManager = activity.getFragmentManager();

        // A visible post-view menu is removed first; one that is not visible stays in the manager.
        Fragment testPostViewFragment = (TestMenuFragment) fragmentManager
                .findFragmentByTag("postview");
        if (testPostViewFragment != null && testPostViewFragment.isVisible()) {
            fragmentManager.beginTransaction().remove(testPostViewFragment).commit();
        }

        FragmentTransaction transaction  = fragmentManager.beginTransaction();


        // Tagged "preview" so that showExercise can find and remove it.
        Fragment testFragment = new TestFragment();

        testFragment.setArguments(bundle);

        transaction.add(R.id.container,testFragment,"preview");
        transaction.addToBackStack(null);

        // Commit the transaction
        transaction.commit();

            }
    public static void showSun(Activity activity, Bundle bundle){
        FragmentManager fragmentManager = activity.getFragmentManager();

        FragmentTransaction transaction;
        transaction = fragmentManager.beginTransaction();


        Fragment fragment = new AboutInfoFragment();

        transaction.add(R.id.container,fragment,"sun");
        transaction.addToBackStack(null);


        // Commit the transaction
        transaction.commit();
        }
    public static void showVitamin(Activity activity, Bundle bundle){
        FragmentManager fragmentManager = activity.getFragmentManager();

        FragmentTransaction transaction;
        transaction = fragmentManager.beginTransaction();


        Fragment fragment = new VitaminListFragment();

        transaction.add(R.id.container,fragment,"vitamin");
        transaction.addToBackStack(null);


        // Commit the transaction
        transaction.commit();
    }
    }
