/*
 * Builds the instruction screen shown before an exercise. onCreateView inflates activity_test and
 * hands it and the fragment's argument Bundle to showTest, which picks one setup method from the
 * ExerciseType stored under "type". Each setup method fills test_content, and for some types
 * test_content2, with text built by the three build helpers, then puts one or two images into
 * image_container. showTest gives the OK button a default listener for every type except CD;
 * setupCdTest always sets its own, and setupEyeMoveTest replaces the default outside landscape.
 * Every OK listener captures the same Bundle and hands it to Navigator.showExercise, so changes
 * written to it here travel with it.
 */
package app.exercise.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.puzzle.ExerciseCatalog.ExerciseType;
import app.puzzle.Navigator;
import app.puzzle.Utils;

import java.util.Locale;

/**
 * Keeps no fields of its own: each onCreateView call rebuilds the screen from the argument Bundle,
 * and the only non-view state it writes is the FAB counter in that Bundle.
 */
public class TestFragment extends Fragment {
    /**
     * Builds a heading row: a horizontal LinearLayout holding an info-circle icon followed by the
     * text of the given string resource. The text uses the caller's typeface at size 18 in the
     * timer_text color.
     */
    private View buildIconTextRow(Activity activity, int text, LayoutInflater layoutInflater, Typeface typeface){
        // With a null root, the layout_ attributes on the root of activity_text_view are not
        // applied. The text view instead gets the row's default wrap-content params when it is
        // added below.
        TextView textView = (TextView)layoutInflater.inflate(R.layout.activity_text_view, null);
        textView.setTypeface(typeface);
        textView.setTextSize(18.0f);
        textView.setText(text);

        // setElegantTextHeight and setElevation exist only from API 21 (Lollipop), so older
        // devices skip both calls and only lose those two effects; buildLargeText uses the same
        // guard.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            textView.setElegantTextHeight(true);
            textView.setElevation(20);
        }
        // The color is read through the fragment's getResources each time a row is built, so the
        // fragment must be attached when this runs.
        textView.setTextColor(getResources().getColor(R.color.timer_text));

        LinearLayout linearLayout = new LinearLayout(activity);
        // A MATCH_PARENT width combined with Gravity.CENTER centers the icon-plus-text group
        // across the whole row instead of leaving it at the start edge.
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(rowParams);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER);
        ImageView iconView = new ImageView(activity);
        // The icon box is Utils.dpToPx(50.0f) in both directions. setMargins takes left, top,
        // right, bottom, so the 10 on the right leaves the largest gap, which falls between the
        // icon and the text.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Utils.dpToPx(50.0f, activity), Utils.dpToPx(50.0f, activity));
        layoutParams.setMargins(Utils.dpToPx(5.0f,activity),Utils.dpToPx(5.0f,activity),Utils.dpToPx(10.0f,activity),Utils.dpToPx(5.0f,activity));
        iconView.setImageResource(R.drawable.info_circle);
        iconView.setLayoutParams(layoutParams);
        // A horizontal LinearLayout lays out its children in the order they are added, so adding
        // the icon first puts it before the text.
        linearLayout.addView(iconView);
        linearLayout.addView(textView);

        return linearLayout;
    }
    /**
     * Builds one instruction line in bold at size 17 with the timer_bold_text color. Unlike
     * buildIconTextRow it returns the bare text view, so the container's own layout rules decide
     * its width.
     */
    private TextView buildBoldText(int text, LayoutInflater layoutInflater, Typeface typeface){
        TextView textView = (TextView)layoutInflater.inflate(R.layout.activity_text_view, null);
        textView.setTypeface(typeface);
        // The first call installs the asset font and the second re-applies it with Typeface.BOLD.
        // Without the first call, getTypeface would return the layout's default font and this line
        // would bold that instead.
        textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
        textView.setTextSize(17.0f);
        textView.setTextColor(getResources().getColor(R.color.timer_bold_text));
        textView.setText(text);

        return textView;
    }
    /**
     * Builds the large title that some screens place above the instruction row: size 20 in
     * timer_text, with the same API 21 extras as buildIconTextRow but no icon.
     */
    private View buildLargeText(int text, LayoutInflater layoutInflater, Typeface typeface){
        TextView textView = (TextView)layoutInflater.inflate(R.layout.activity_text_view, null);
        textView.setTypeface(typeface);
        textView.setTextSize(20.0f);
        textView.setText(text);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            textView.setElegantTextHeight(true);
            textView.setElevation(20);
        }
        textView.setTextColor(getResources().getColor(R.color.timer_text));

        return textView;
    }
    /**
     * Astigmatism screen: the instruction row, then eight bold lines (the test name and seven
     * steps), then one centered image whose width is Utils.dpToPx(200.0f).
     */
    private void setupAstigmatismTest(Activity activity, View view){
        AssetManager assets = activity.getAssets();
        LinearLayout contents = view.findViewById(R.id.test_content);
        // Each setup method loads the same asset font again. Anything thrown here or further down
        // this method propagates to the catch in showTest, and the views already added stay on
        // screen.
        Typeface iconFont = Typeface.createFromAsset(assets, String.format(Locale.US, "fonts/%s", "robotobold.ttf"));
        // The inflater is taken from the activity's system service rather than from onCreateView's
        // parameter, so every helper inflates with the activity's context.
        LayoutInflater layoutInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contents.addView(buildIconTextRow(activity, R.string.test_instruction, layoutInflater, iconFont));
        contents.addView(buildBoldText(R.string.astigmatism_test, layoutInflater, iconFont));
        contents.addView(buildBoldText(R.string.astigmatism_test_activity1, layoutInflater, iconFont));
        contents.addView(buildBoldText(R.string.astigmatism_test_activity2, layoutInflater, iconFont));
        contents.addView(buildBoldText(R.string.astigmatism_test_activity3, layoutInflater, iconFont));
        contents.addView(buildBoldText(R.string.astigmatism_test_activity4, layoutInflater, iconFont));
        contents.addView(buildBoldText(R.string.astigmatism_test_activity5, layoutInflater, iconFont));
        contents.addView(buildBoldText(R.string.astigmatism_test_activity6, layoutInflater, iconFont));
        contents.addView(buildBoldText(R.string.astigmatism_test_activity7, layoutInflater, iconFont));

        // The picture goes into image_container, separate from the text. Its position relative to
        // test_content is set by the activity_test layout.
        LinearLayout imageContainer = view.findViewById(R.id.image_container);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Utils.dpToPx(200.0f, activity), LinearLayout.LayoutParams.WRAP_CONTENT);
        // Layout gravity CENTER asks image_container to center this image. The flower, leaf, star
        // and zigzag screens leave gravity unset.
        layoutParams.gravity = Gravity.CENTER;
        ImageView testImage = new ImageView(activity);
        testImage.setImageResource(R.drawable.astigmatism_test);
        testImage.setLayoutParams(layoutParams);
        imageContainer.addView(testImage);
    }
    /**
     * B-text screen: the instruction row, one bold step and a centered image whose width is
     * Utils.dpToPx(300.0f).
     */
    private void setupBTest(Activity activity, View view){
        AssetManager assets = activity.getAssets();
        LinearLayout contents = view.findViewById(R.id.test_content);
        Typeface iconFont = Typeface.createFromAsset(assets, String.format(Locale.US, "fonts/%s", "robotobold.ttf"));
        LayoutInflater layoutInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contents.addView(buildIconTextRow(activity, R.string.test_instruction, layoutInflater, iconFont));
        contents.addView(buildBoldText(R.string.b_text_test_activity1, layoutInflater, iconFont));

        LinearLayout imageContainer = view.findViewById(R.id.image_container);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Utils.dpToPx(300.0f, activity), LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        ImageView testImage = new ImageView(activity);
        testImage.setImageResource(R.drawable.b_text);
        testImage.setLayoutParams(layoutParams);
        imageContainer.addView(testImage);
    }
    /**
     * Same layout as setupBColorTest and setupBShapeTest: the instruction row, one bold step and
     * one centered image whose width is Utils.dpToPx(800.0f). Only the string and the drawable
     * differ between the three.
     */
    private void setupBAnimalTest(Activity activity, View view){
        AssetManager assets = activity.getAssets();
        LinearLayout contents = view.findViewById(R.id.test_content);
        Typeface iconFont = Typeface.createFromAsset(assets, String.format(Locale.US, "fonts/%s", "robotobold.ttf"));
        LayoutInflater layoutInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contents.addView(buildIconTextRow(activity, R.string.test_instruction, layoutInflater, iconFont));
        contents.addView(buildBoldText(R.string.animal_b_text_test_activity1, layoutInflater, iconFont));

        LinearLayout imageContainer = view.findViewById(R.id.image_container);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Utils.dpToPx(800.0f, activity), LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        ImageView testImage = new ImageView(activity);
        testImage.setImageResource(R.drawable.b_text_animal);
        testImage.setLayoutParams(layoutParams);
        imageContainer.addView(testImage);
    }
    /**
     * Color variant of the B-text screen. It shares the 800 width and centered image of the animal
     * and shape variants.
     */
    private void setupBColorTest(Activity activity, View view){
        AssetManager assets = activity.getAssets();
        LinearLayout contents = view.findViewById(R.id.test_content);
        Typeface iconFont = Typeface.createFromAsset(assets, String.format(Locale.US, "fonts/%s", "robotobold.ttf"));
        LayoutInflater layoutInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contents.addView(buildIconTextRow(activity, R.string.test_instruction, layoutInflater, iconFont));
        contents.addView(buildBoldText(R.string.color_b_text_test_activity1, layoutInflater, iconFont));

        LinearLayout imageContainer = view.findViewById(R.id.image_container);
        // The height is WRAP_CONTENT, so it follows the image's own height, while the width stays
        // fixed at the converted 800.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Utils.dpToPx(800.0f, activity), LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        ImageView testImage = new ImageView(activity);
        testImage.setImageResource(R.drawable.b_text_color);
        testImage.setLayoutParams(layoutParams);
        imageContainer.addView(testImage);
    }
    /**
     * Shape variant of the B-text screen. Only its string resource and drawable differ from the
     * animal and color versions.
     */
    private void setupBShapeTest(Activity activity, View view){
        AssetManager assets = activity.getAssets();
        LinearLayout contents = view.findViewById(R.id.test_content);
        Typeface iconFont = Typeface.createFromAsset(assets, String.format(Locale.US, "fonts/%s", "robotobold.ttf"));
        LayoutInflater layoutInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contents.addView(buildIconTextRow(activity, R.string.test_instruction, layoutInflater, iconFont));
        contents.addView(buildBoldText(R.string.shape_b_text_test_activity1, layoutInflater, iconFont));

        LinearLayout imageContainer = view.findViewById(R.id.image_container);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Utils.dpToPx(800.0f, activity), LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        ImageView testImage = new ImageView(activity);
        testImage.setImageResource(R.drawable.b_text_shape);
        testImage.setLayoutParams(layoutParams);
        imageContainer.addView(testImage);
    }
    /**
     * Blink screen: here the large title comes before the instruction row, followed by four steps.
     * A tips section goes into test_content2, and the image width is Utils.dpToPx(250.0f).
     */
    private void setupBlinkTest(Activity activity, View view){
        AssetManager assets = activity.getAssets();
        LinearLayout contents = view.findViewById(R.id.test_content);
        Typeface iconFont = Typeface.createFromAsset(assets, String.format(Locale.US, "fonts/%s", "robotobold.ttf"));
        LayoutInflater layoutInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contents.addView(buildLargeText(R.string.blink_test, layoutInflater, iconFont));
        contents.addView(buildIconTextRow(activity, R.string.test_instruction, layoutInflater, iconFont));
        contents.addView(buildBoldText(R.string.blink_test_activity1, layoutInflater, iconFont));
        contents.addView(buildBoldText(R.string.blink_test_activity2, layoutInflater, iconFont));
        contents.addView(buildBoldText(R.string.blink_test_activity3, layoutInflater, iconFont));
        contents.addView(buildBoldText(R.string.blink_test_activity4, layoutInflater, iconFont));

        // test_content2 is filled only by the blink, eye-move, near-far and palm screens. For
        // every other type it stays as the layout leaves it.
        LinearLayout contents2 = view.findViewById(R.id.test_content2);
        contents2.addView(buildIconTextRow(activity, R.string.test_tips, layoutInflater, iconFont));
        // Each tips section is a heading row built from test_tips followed by exactly one bold
        // tip.
        contents2.addView(buildBoldText(R.string.blink_test_tip1, layoutInflater, iconFont));

        LinearLayout imageContainer = view.findViewById(R.id.image_container);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Utils.dpToPx(250.0f, activity), LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        ImageView testImage = new ImageView(activity);
        testImage.setImageResource(R.drawable.exercise_blink);
        testImage.setLayoutParams(layoutParams);
        imageContainer.addView(testImage);
    }
    /**
     * CD screen: the instruction row, the test name and five steps, then a centered image whose
     * width is Utils.dpToPx(300.0f), then an OK listener chosen by orientation. showTest skips its
     * default listener for CD, so this method is the only place the CD OK button gets one.
     */
    private void setupCdTest(Activity activity, View view, Bundle args){
        AssetManager assets = activity.getAssets();
        LinearLayout contents = view.findViewById(R.id.test_content);
        Typeface iconFont = Typeface.createFromAsset(assets, String.format(Locale.US, "fonts/%s", "robotobold.ttf"));
        LayoutInflater layoutInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contents.addView(buildIconTextRow(activity, R.string.test_instruction, layoutInflater, iconFont));
        contents.addView(buildBoldText(R.string.cd_test, layoutInflater, iconFont));
        contents.addView(buildBoldText(R.string.cd_test_activity1, layoutInflater, iconFont));
        contents.addView(buildBoldText(R.string.cd_test_activity2, layoutInflater, iconFont));
        contents.addView(buildBoldText(R.string.cd_test_activity3, layoutInflater, iconFont));
        contents.addView(buildBoldText(R.string.cd_test_activity4, layoutInflater, iconFont));
        contents.addView(buildBoldText(R.string.cd_test_activity5, layoutInflater, iconFont));

        LinearLayout imageContainer = view.findViewById(R.id.image_container);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Utils.dpToPx(300.0f, activity), LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        ImageView testImage = new ImageView(activity);
        testImage.setImageResource(R.drawable.cd_test);
        testImage.setLayoutParams(layoutParams);
        imageContainer.addView(testImage);

        // When already in landscape, OK opens the exercise with no rotate hint.
        if (activity.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            // The anonymous listener captures args and calls getFragmentManager and getActivity
            // only when clicked, so it uses the fragment's values at that moment rather than at
            // setup.
            view.findViewById(R.id.test_ok_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigator.showExercise(args, getFragmentManager(), getActivity());
                }
            });
        } else {
            // Outside landscape, OK first shows the rotate dialog, and navigation happens only
            // from that dialog's own OK button.
            View okButton = view.findViewById(R.id.test_ok_button);
            // RotateHintListener keeps this fragment and args so that its dialog's OK listener can
            // reach them later.
            okButton.setOnClickListener(new RotateHintListener(this, args));
        }
    }
    /**
     * Eye-move screen: the instruction row, four steps, a tips section in test_content2 and a
     * centered image whose width is Utils.dpToPx(300.0f). The orientation check below may swap the
     * OK listener.
     */
    private void setupEyeMoveTest(Activity activity, View view, Bundle args){
        AssetManager assets = activity.getAssets();
        LinearLayout contents = view.findViewById(R.id.test_content);
        Typeface iconFont = Typeface.createFromAsset(assets, String.format(Locale.US, "fonts/%s", "robotobold.ttf"));
        LayoutInflater layoutInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contents.addView(buildIconTextRow(activity, R.string.test_instruction, layoutInflater, iconFont));
        contents.addView(buildBoldText(R.string.eye_move_test_activity1, layoutInflater, iconFont));
        contents.addView(buildBoldText(R.string.eye_move_test_activity2, layoutInflater, iconFont));
        contents.addView(buildBoldText(R.string.eye_move_test_activity3, layoutInflater, iconFont));
        contents.addView(buildBoldText(R.string.eye_move_test_activity4, layoutInflater, iconFont));

        LinearLayout contents2 = view.findViewById(R.id.test_content2);
        contents2.addView(buildIconTextRow(activity, R.string.test_tips, layoutInflater, iconFont));
        contents2.addView(buildBoldText(R.string.eye_move_test_tip1, layoutInflater, iconFont));

        LinearLayout imageContainer = view.findViewById(R.id.image_container);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Utils.dpToPx(300.0f, activity), LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        ImageView testImage = new ImageView(activity);
        testImage.setImageResource(R.drawable.eye_move_test);
        testImage.setLayoutParams(layoutParams);
        imageContainer.addView(testImage);

        // In landscape the plain OK listener from showTest stays attached and opens the exercise.
        if (activity.getResources().getConfiguration().orientation
                != Configuration.ORIENTATION_LANDSCAPE) {
            View okButton = view.findViewById(R.id.test_ok_button);
            // A View holds only one click listener, so this replaces the one showTest set. If
            // showTest attached its listener after the switch, its default would win instead.
            okButton.setOnClickListener(new LandscapeHintListener(this, args));
        }
    }

    /**
     * Flower screen: the instruction row, four steps and two images added one after the other,
     * flower_test1 first.
     */
    private void setupFlowerTest(Activity activity, View view){
        AssetManager assets = activity.getAssets();
        LinearLayout contents = view.findViewById(R.id.test_content);
        Typeface iconFont = Typeface.createFromAsset(assets, String.format(Locale.US, "fonts/%s", "robotobold.ttf"));
        LayoutInflater layoutInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contents.addView(buildIconTextRow(activity, R.string.test_instruction, layoutInflater, iconFont));
        contents.addView(buildBoldText(R.string.flower_test_activity1, layoutInflater, iconFont));
        contents.addView(buildBoldText(R.string.flower_test_activity2, layoutInflater, iconFont));
        contents.addView(buildBoldText(R.string.flower_test_activity3, layoutInflater, iconFont));
        contents.addView(buildBoldText(R.string.flower_test_activity4, layoutInflater, iconFont));

        LinearLayout imageContainer = view.findViewById(R.id.image_container);
        // Both images share one LayoutParams object (width Utils.dpToPx(150.0f), no gravity), so
        // any change made to it affects both.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Utils.dpToPx(150.0f, activity), LinearLayout.LayoutParams.WRAP_CONTENT);
        ImageView testImage = new ImageView(activity);
        testImage.setImageResource(R.drawable.flower_test1);
        testImage.setLayoutParams(layoutParams);
        imageContainer.addView(testImage);
        ImageView testImage2 = new ImageView(activity);
        testImage2.setImageResource(R.drawable.flower_test2);
        testImage2.setLayoutParams(layoutParams);
        imageContainer.addView(testImage2);
    }
    /**
     * Illusion screen: the instruction row, the test name, one step and a centered image whose
     * width is Utils.dpToPx(300.0f).
     */
    private void setupIllusionTest(Activity activity, View view){
        AssetManager assets = activity.getAssets();
        LinearLayout contents = view.findViewById(R.id.test_content);
        Typeface iconFont = Typeface.createFromAsset(assets, String.format(Locale.US, "fonts/%s", "robotobold.ttf"));
        LayoutInflater layoutInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contents.addView(buildIconTextRow(activity, R.string.test_instruction, layoutInflater, iconFont));
        contents.addView(buildBoldText(R.string.illusion_test, layoutInflater, iconFont));
        contents.addView(buildBoldText(R.string.illusion_test_activity1, layoutInflater, iconFont));

        LinearLayout imageContainer = view.findViewById(R.id.image_container);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Utils.dpToPx(300.0f, activity), LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        ImageView testImage = new ImageView(activity);
        testImage.setImageResource(R.drawable.illusion_test);
        testImage.setLayoutParams(layoutParams);
        imageContainer.addView(testImage);
    }
    /**
     * Leaf screen: large title, instruction row, four steps and an uncentered image whose width is
     * Utils.dpToPx(150.0f).
     */
    private void setupLeafTest(Activity activity, View view){
        AssetManager assets = activity.getAssets();
        LinearLayout contents = view.findViewById(R.id.test_content);
        Typeface iconFont = Typeface.createFromAsset(assets, String.format(Locale.US, "fonts/%s", "robotobold.ttf"));
        LayoutInflater layoutInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contents.addView(buildLargeText(R.string.leaf_test, layoutInflater, iconFont));
        contents.addView(buildIconTextRow(activity, R.string.test_instruction, layoutInflater, iconFont));
        contents.addView(buildBoldText(R.string.leaf_test_activity1, layoutInflater, iconFont));
        contents.addView(buildBoldText(R.string.leaf_test_activity2, layoutInflater, iconFont));
        contents.addView(buildBoldText(R.string.leaf_test_activity3, layoutInflater, iconFont));
        contents.addView(buildBoldText(R.string.leaf_test_activity4, layoutInflater, iconFont));

        LinearLayout imageContainer = view.findViewById(R.id.image_container);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Utils.dpToPx(150.0f, activity), LinearLayout.LayoutParams.WRAP_CONTENT);
        ImageView testImage = new ImageView(activity);
        testImage.setImageResource(R.drawable.leaf_test);
        testImage.setLayoutParams(layoutParams);
        imageContainer.addView(testImage);
    }
    /**
     * Lines screen: instruction row, two steps and a centered image whose width is
     * Utils.dpToPx(300.0f).
     */
    private void setupLinesTest(Activity activity, View view){
        AssetManager assets = activity.getAssets();
        LinearLayout contents = view.findViewById(R.id.test_content);
        Typeface iconFont = Typeface.createFromAsset(assets, String.format(Locale.US, "fonts/%s", "robotobold.ttf"));
        LayoutInflater layoutInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contents.addView(buildIconTextRow(activity, R.string.test_instruction, layoutInflater, iconFont));
        contents.addView(buildBoldText(R.string.lines_test_activity1, layoutInflater, iconFont));
        contents.addView(buildBoldText(R.string.lines_test_activity2, layoutInflater, iconFont));

        LinearLayout imageContainer = view.findViewById(R.id.image_container);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Utils.dpToPx(300.0f, activity), LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        ImageView testImage = new ImageView(activity);
        testImage.setImageResource(R.drawable.lines_test);
        testImage.setLayoutParams(layoutParams);
        imageContainer.addView(testImage);
    }
    /**
     * Massage screen: instruction row and three steps. The OK button keeps the default listener
     * from showTest.
     */
    private void setupMassageTest(Activity activity, View view, Bundle args){
        AssetManager assets = activity.getAssets();
        LinearLayout contents = view.findViewById(R.id.test_content);
        Typeface iconFont = Typeface.createFromAsset(assets, String.format(Locale.US, "fonts/%s", "robotobold.ttf"));
        LayoutInflater layoutInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contents.addView(buildIconTextRow(activity, R.string.test_instruction, layoutInflater, iconFont));
        contents.addView(buildBoldText(R.string.massage_test_activity1, layoutInflater, iconFont));
        contents.addView(buildBoldText(R.string.massage_test_activity2, layoutInflater, iconFont));
        contents.addView(buildBoldText(R.string.massage_test_activity3, layoutInflater, iconFont));

        LinearLayout imageContainer = view.findViewById(R.id.image_container);
        // Unlike every other screen, the image height is fixed too: both sides go through
        // Utils.dpToPx (300 by 250), and the drawable is fitted into that box instead of setting
        // the height itself.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Utils.dpToPx(300.0f, activity), Utils.dpToPx(250.0f, activity));
        layoutParams.gravity = Gravity.CENTER;
        ImageView testImage = new ImageView(activity);
        testImage.setImageResource(R.drawable.massage_test);
        testImage.setLayoutParams(layoutParams);
        imageContainer.addView(testImage);

    }
    /**
     * Near-far screen: large title, instruction row, five steps, a tips section in test_content2
     * and a centered image whose width is Utils.dpToPx(200.0f).
     */
    private void setupNearFarTest(Activity activity, View view){
        AssetManager assets = activity.getAssets();
        LinearLayout contents = view.findViewById(R.id.test_content);
        Typeface iconFont = Typeface.createFromAsset(assets, String.format(Locale.US, "fonts/%s", "robotobold.ttf"));
        LayoutInflater layoutInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contents.addView(buildLargeText(R.string.near_far_test, layoutInflater, iconFont));
        contents.addView(buildIconTextRow(activity, R.string.test_instruction, layoutInflater, iconFont));
        contents.addView(buildBoldText(R.string.near_far_test_activity1, layoutInflater, iconFont));
        contents.addView(buildBoldText(R.string.near_far_test_activity2, layoutInflater, iconFont));
        contents.addView(buildBoldText(R.string.near_far_test_activity3, layoutInflater, iconFont));
        contents.addView(buildBoldText(R.string.near_far_test_activity4, layoutInflater, iconFont));
        contents.addView(buildBoldText(R.string.near_far_test_activity5, layoutInflater, iconFont));

        LinearLayout contents2 = view.findViewById(R.id.test_content2);
        contents2.addView(buildIconTextRow(activity, R.string.test_tips, layoutInflater, iconFont));
        contents2.addView(buildBoldText(R.string.near_far_test_tip1, layoutInflater, iconFont));

        LinearLayout imageContainer = view.findViewById(R.id.image_container);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Utils.dpToPx(200.0f, activity), LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        ImageView testImage = new ImageView(activity);
        testImage.setImageResource(R.drawable.exercise_near_far);
        testImage.setLayoutParams(layoutParams);
        imageContainer.addView(testImage);
    }
    /**
     * Palm screen: large title, instruction row, four steps, one tip in test_content2 and a
     * centered image whose width is Utils.dpToPx(250.0f). showTest also uses it for the first FAB
     * step and for any type without its own case.
     */
    private void setupPalmTest(Activity activity, View view){
        AssetManager assets = activity.getAssets();
        LinearLayout contents = view.findViewById(R.id.test_content);
        Typeface iconFont = Typeface.createFromAsset(assets, String.format(Locale.US, "fonts/%s", "robotobold.ttf"));
        LayoutInflater layoutInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contents.addView(buildLargeText(R.string.palm_test, layoutInflater, iconFont));
        contents.addView(buildIconTextRow(activity, R.string.test_instruction, layoutInflater, iconFont));
        contents.addView(buildBoldText(R.string.palm_test_activity1, layoutInflater, iconFont));
        contents.addView(buildBoldText(R.string.palm_test_activity2, layoutInflater, iconFont));
        contents.addView(buildBoldText(R.string.palm_test_activity3, layoutInflater, iconFont));
        contents.addView(buildBoldText(R.string.palm_test_activity4, layoutInflater, iconFont));

        LinearLayout contents2 = view.findViewById(R.id.test_content2);
        contents2.addView(buildIconTextRow(activity, R.string.test_tips, layoutInflater, iconFont));
        contents2.addView(buildBoldText(R.string.palm_test_tip1, layoutInflater, iconFont));

        LinearLayout imageContainer = view.findViewById(R.id.image_container);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Utils.dpToPx(250.0f, activity), LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        ImageView testImage = new ImageView(activity);
        testImage.setImageResource(R.drawable.palm_test);
        testImage.setLayoutParams(layoutParams);
        imageContainer.addView(testImage);
    }
    /**
     * Wires the OK button, then fills the screen for the ExerciseType found in args under "type".
     * The default listener is attached before the switch so that a setup method that sets its own
     * listener overrides it.
     */
    private void showTest(Activity activity, Bundle args, View view){
        // Enum constants are single instances, so != compares identity. A missing "type" yields
        // null, which passes this check and still gets the default listener.
        if(args.get("type")!=ExerciseType.CD) {
            View okButton = view.findViewById(R.id.test_ok_button);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // args is the same Bundle the FAB branch below writes to, so the click
                    // forwards the updated ftype.
                    Navigator.showExercise(args, getFragmentManager(), getActivity());
                }
            });
        }
        // Any exception from the cast or a setup method is caught below, so the fragment still
        // returns its view with whatever was built so far.
        try {
            // The cast throws ClassCastException if "type" holds another kind of value, and
            // switching on null throws NullPointerException. Both end in the catch with no content
            // added.
            switch ((ExerciseType) args.get("type")) {
                case PALM:
                    setupPalmTest(activity, view);
                    break;
                case BLINK:
                    setupBlinkTest(activity, view);
                    break;
                case NEARFAR:
                    setupNearFarTest(activity, view);
                    break;
                case ZIGZAG:
                    setupZigzagTest(activity, view);
                    break;
                case EYEMOVE:
                    setupEyeMoveTest(activity, view, args);
                    break;
                case FLOWER:
                    setupFlowerTest(activity, view);
                    break;
                case LEAF:
                    setupLeafTest(activity, view);
                    break;
                case STAR:
                    setupStarTest(activity, view);
                    break;
                case CD:
                    setupCdTest(activity, view, args);
                    break;
                case LINES:
                    setupLinesTest(activity, view);
                    break;
                case MASSAGE:
                    setupMassageTest(activity, view, args);
                    break;
                case ASTIGMATISMTEST:
                    setupAstigmatismTest(activity, view);
                    break;
                case ILLUSION:
                    setupIllusionTest(activity, view);
                    break;
                case BTEST:
                    setupBTest(activity, view);
                    break;
                case BTEST_ANIMAL:
                    setupBAnimalTest(activity, view);
                    break;
                case BTEST_SHAPE:
                    setupBShapeTest(activity, view);
                    break;
                case BTEST_COLOR:
                    setupBColorTest(activity, view);
                    break;
                // FAB steps through three screens using the int "ftype" in args as a counter: 0
                // shows palm and stores 1, 1 shows zigzag and stores 2, 2 shows star and stores 3.
                // The counter is written before the screen is built, and the OK button passes the
                // same Bundle on, so the next step's value goes with it.
                case FAB:
                    // getInt returns 0 for a missing key, so a Bundle without ftype starts at the
                    // palm screen.
                    if(args.getInt("ftype")==0){
                        args.putInt("ftype", 1);
                        setupPalmTest(activity, view);
                    }
                    else if(args.getInt("ftype")==1){
                        args.putInt("ftype", 2);
                        setupZigzagTest(activity, view);
                    }
                    else if(args.getInt("ftype")==2){
                        args.putInt("ftype", 3);
                        setupStarTest(activity, view);
                    }
                    // With ftype 3 or any other value, no branch runs. The content areas stay
                    // empty, but the default OK listener still navigates.
                    break;
                // Any ExerciseType constant without its own case above falls back to the palm
                // screen.
                default:
                    setupPalmTest(activity, view);
                    break;
            }
        }catch (Exception e){
            // The stack trace is only printed. The user sees no error, and views added before the
            // failure stay on screen.
            e.printStackTrace();
        }
    }
    /**
     * Star screen: large title, instruction row, seven steps and an uncentered image whose width
     * is Utils.dpToPx(150.0f). It is also the third FAB step.
     */
    private void setupStarTest(Activity activity, View view){
        AssetManager assets = activity.getAssets();
        LinearLayout contents = view.findViewById(R.id.test_content);
        Typeface iconFont = Typeface.createFromAsset(assets, String.format(Locale.US, "fonts/%s", "robotobold.ttf"));
        LayoutInflater layoutInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contents.addView(buildLargeText(R.string.star_test, layoutInflater, iconFont));
        contents.addView(buildIconTextRow(activity, R.string.test_instruction, layoutInflater, iconFont));
        contents.addView(buildBoldText(R.string.star_test_activity1, layoutInflater, iconFont));
        contents.addView(buildBoldText(R.string.star_test_activity2, layoutInflater, iconFont));
        contents.addView(buildBoldText(R.string.star_test_activity3, layoutInflater, iconFont));
        contents.addView(buildBoldText(R.string.star_test_activity4, layoutInflater, iconFont));
        contents.addView(buildBoldText(R.string.star_test_activity5, layoutInflater, iconFont));
        contents.addView(buildBoldText(R.string.star_test_activity6, layoutInflater, iconFont));
        contents.addView(buildBoldText(R.string.star_test_activity7, layoutInflater, iconFont));
        // Passes 70% of Utils.getScreenHeight to setScrollBarSize, truncated by the int cast: a
        // height of 2000 gives 1400, and 1999 gives 1399.
        contents.setScrollBarSize((int)(Utils.getScreenHeight(activity)*0.7));

        LinearLayout imageContainer = view.findViewById(R.id.image_container);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Utils.dpToPx(150.0f, activity), LinearLayout.LayoutParams.WRAP_CONTENT);
        ImageView testImage = new ImageView(activity);
        testImage.setImageResource(R.drawable.star_test);
        testImage.setLayoutParams(layoutParams);
        imageContainer.addView(testImage);
    }
    /**
     * Zigzag screen: large title, instruction row, four steps and an uncentered image whose width
     * is Utils.dpToPx(150.0f). It is also the second FAB step.
     */
    private void setupZigzagTest(Activity activity, View view){
        AssetManager assets = activity.getAssets();
        LinearLayout contents = view.findViewById(R.id.test_content);
        Typeface iconFont = Typeface.createFromAsset(assets, String.format(Locale.US, "fonts/%s", "robotobold.ttf"));
        LayoutInflater layoutInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contents.addView(buildLargeText(R.string.zigzag_test, layoutInflater, iconFont));
        contents.addView(buildIconTextRow(activity, R.string.test_instruction, layoutInflater, iconFont));
        contents.addView(buildBoldText(R.string.zigzag_test_activity1, layoutInflater, iconFont));
        contents.addView(buildBoldText(R.string.zigzag_test_activity2, layoutInflater, iconFont));
        contents.addView(buildBoldText(R.string.zigzag_test_activity3, layoutInflater, iconFont));
        contents.addView(buildBoldText(R.string.zigzag_test_activity4, layoutInflater, iconFont));

        LinearLayout imageContainer = view.findViewById(R.id.image_container);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Utils.dpToPx(150.0f, activity), LinearLayout.LayoutParams.WRAP_CONTENT);
        ImageView testImage = new ImageView(activity);
        testImage.setImageResource(R.drawable.zigzag_test);
        testImage.setLayoutParams(layoutParams);
        imageContainer.addView(testImage);
    }
    /**
     * Inflates activity_test, lets showTest fill it from the argument Bundle, then wires the back
     * button. Arguments must be set before this runs, because showTest reads "type" from them
     * before its try block.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        // Passing container still lets the layout's root params resolve against it.
        View rootView = inflater.inflate(
                R.layout.activity_test, container, false);
        final Bundle args = getArguments();
        showTest(getActivity(), args, rootView);
        // Back delegates to the hosting activity's onBackPressed, looked up through getActivity
        // only when the button is clicked.
        View backButton = rootView.findViewById(R.id.test_nav_back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        return rootView;
    }
}
