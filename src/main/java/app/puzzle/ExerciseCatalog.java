/*
 * Builds the app's three menu lists (twelve exercises, three games, five tests) as new arrays of
 * item objects on every call, reading titles and colors from the caller's Activity resources. One
 * eagerly created instance is reached through getInstance. ExerciseListFragment displays the test
 * entries by title and icon, and passes each entry's ExerciseType to Navigator.openGame, which
 * uses it to pick the screen to open. getAdPositions scans the exercise list once for entries
 * titled "ad" and caches their indexes for all later calls.
 */
package app.puzzle;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

/**
 * Singleton provider of the exercise, game and test lists.
 */
public class ExerciseCatalog {
    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static ExerciseCatalog instance = new ExerciseCatalog();
    /**
     * Stays null until the first getAdPositions call fills it under the instance lock; after that
     * it is never rebuilt.
     */
    private Set< Integer > adPositions;

    private ExerciseCatalog()
    {

    }

    /**
     * Turns a color resource id into a packed ARGB value using the given Activity's resources; in
     * this class only exercise backgrounds go through it.
     */
    private int resolveColor(Activity activity,int id)
    {
        return activity.getResources().getColor(id);
    }
    /**
     * Package-private, so only code in app.puzzle reaches the catalog this way.
     */
    static ExerciseCatalog getInstance()
    {
        return instance;
    }



    /**
     * Each call builds a new array and reads every string and background color again, so two calls
     * never return the same array object.
     */
    public ExerciseItem[] getExercises(Activity activity) {
         return buildExercises(activity);

    }

    public GameItem[] getGames(Activity activity) {
        return buildGames(activity);
    }

    public GameItem[] getBTests(Activity activity) {
       return  buildBTests(activity);
    }

    /**
     * Identifies each menu entry. Navigator.openGame dispatches on it, sending BRICK_BREAK,
     * COLOR_GAME and PEDO to their own targets and every other value to the exercise screen as a
     * serializable extra.
     */
    public enum ExerciseType
    {
        PALM,BLINK,NEARFAR,ZIGZAG,EYEMOVE,FLOWER,LEAF,STAR,CD,LINES,MASSAGE,ASTIGMATISMTEST,BTEST,ILLUSION,BTEST_ANIMAL,BTEST_SHAPE,BTEST_COLOR,BRICK_BREAK,COLOR_GAME,PEDO,FAB

    }

    /**
     * Entry in the game and test lists; the ints are stored exactly as passed, and only icon,
     * title and type have getters.
     */
    class GameItem
    {
        private int icon;
        private int category;
        private int color;
        private String title;
        private ExerciseType type;

        public GameItem(String title,int color,int category,int icon,ExerciseType type)
        {
            this.title = title;
            this.color = color;
            this.category = category;
            this.icon = icon;
            this.type = type;
        }

        public int getIcon()
        {
            return icon;
        }

        public String getTitle() {
            return title;
        }

        public ExerciseType getType() {
            return type;
        }
    }
    /**
     * Entry in the exercise list. In buildExercises, background receives an already resolved color
     * value, while color and icon receive raw resource ids.
     */
    class ExerciseItem
    {
        private int icon;
        private int color;
        private int background;
        private String title;
        private ExerciseType type;

        public ExerciseItem(String title,int color,int background,int icon,ExerciseType type)
        {
            this.title = title;
            this.color = color;
            this.background = background;
            this.icon = icon;
            this.type = type;
        }

        public int getIcon()
        {
            return icon;
        }

        public String getTitle()
        {
            return title;
        }

        public ExerciseType getType() {
            return type;
        }
    }

    /**
     * Array order is the display order, and getAdPositions indexes into this same order, so
     * reordering entries moves the cached ad positions.
     */
    private ExerciseItem[] buildExercises(Activity activity)
    {
        return new ExerciseItem[] {
                new ExerciseItem(activity.getResources().getString(2131821063), 2131034791, resolveColor(activity, 2131034235),
                        2131623998, ExerciseType.PALM),
                new ExerciseItem(activity.getResources().getString(2131820711),
                        2131034791, resolveColor(activity, 2131034815), 2131624046,
                        ExerciseType.BLINK),
                new ExerciseItem(activity.getResources().getString(2131820814), 2131034144,
                        resolveColor(activity, 2131034788), 2131623968, ExerciseType.EYEMOVE),
                new ExerciseItem(activity.getResources().getString(2131821236), 2131034144, resolveColor(activity, 2131034152),
                        2131624075, ExerciseType.ZIGZAG),
                new ExerciseItem(activity.getResources().getString(2131820832), 2131034237, resolveColor(activity, 2131034151),
                        2131624047, ExerciseType.FLOWER),
                new ExerciseItem(activity.getResources().getString(2131821032),
                        2131034791, resolveColor(activity, 2131034240), 2131623954, ExerciseType.NEARFAR ),
                new ExerciseItem(activity.getResources().getString(2131820878),
                        2131034250, resolveColor(activity, 2131034808), 2131623985,
                        ExerciseType.LEAF),
                new ExerciseItem(activity.getResources().getString(2131821195),
                        2131034250, resolveColor(activity, 2131034815), 2131624067,
                        ExerciseType.STAR),
                new ExerciseItem(activity.getResources().getString(2131820907),
                        2131034250, resolveColor(activity, 2131034779), 2131623990,
                        ExerciseType.MASSAGE),
                new ExerciseItem(activity.getResources().getString(2131820734), 2131034250,
                        resolveColor(activity, 2131034818), 2131623961, ExerciseType.CD),
                new ExerciseItem(activity.getResources().getString(2131820888), 2131034250,
                        resolveColor(activity, 2131034815), 2131623987, ExerciseType.LINES),
                new ExerciseItem(activity.getResources().getString(2131821077), 2131034250,
                        resolveColor(activity, 2131034815), 2131624001, ExerciseType.PEDO)
        };
      }


        /**
         * Three games, listed in the order they appear on screen.
         */
        private GameItem[] buildGames(Activity activity)
    {
        return new GameItem[] {
                new GameItem(activity.getResources().getString(2131820754), 2131034246,
                        2131623995, 2131623995, ExerciseType.COLOR_GAME),
                new GameItem(activity.getResources().getString(2131820721),
                        2131034241, 2131623957, 2131623952,
                        ExerciseType.BRICK_BREAK),

                new GameItem(activity.getResources().getString(2131820863), 2131034246, 2131623970,
                        2131165464, ExerciseType.ILLUSION)


        };
    }
    /**
     * Five tests sharing one color id and one category id. ExerciseListFragment indexes this array
     * by adapter position, so it must keep the same length and order as the list that fragment
     * shows.
     */
    private GameItem[] buildBTests(Activity activity)
    {
        return new GameItem[] {

                new GameItem(activity.getResources().getString(2131820703),
                        2131034250, 2131623960, 2131624006,
                        ExerciseType.BTEST),
                new GameItem(activity.getResources().getString(2131820690),
                        2131034250, 2131623960, 2131623949,
                        ExerciseType.ASTIGMATISMTEST),
                new GameItem(activity.getResources().getString(2131820704),
                        2131034250, 2131623960, 2131623936,
                        ExerciseType.BTEST_ANIMAL),
                new GameItem(activity.getResources().getString(2131820706),
                        2131034250, 2131623960, 2131624049,
                        ExerciseType.BTEST_SHAPE),
                new GameItem(activity.getResources().getString(2131820705),
                        2131034250, 2131623960, 2131623992,
                        ExerciseType.BTEST_COLOR),
        };
    }

    /**
     * @return Set with element representing position of ad.
     */
    public Set<Integer> getAdPositions(Activity activity) {
        // Locking the instance means concurrent first calls build the set only once.
        synchronized (this){
            if(adPositions == null){
                // This local shadows the field; the set is fully built before it is published by
                // the assignment below.
                Set<Integer> adPositions = new HashSet<>();
                ExerciseItem[] exerciseItemsList = getExercises(activity);
                for(int i=0;i<exerciseItemsList.length;i++){
                    // An entry counts as an ad slot when its localized title equals "ad" ignoring
                    // case; e.g. if entry 3's title were "AD", the set would be {3}.
                    if(exerciseItemsList[i].getTitle().equalsIgnoreCase("ad")){
                        adPositions.add(i);
                    }
                }
                this.adPositions=adPositions;
            }
            // Here adPositions means the field again, because the local's scope ended with the if
            // block. The cached set comes from the Activity passed on the first call; the Activity
            // argument is ignored on every later call.
            return adPositions;
        }

    }





}
