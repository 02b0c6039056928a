/*
 * Supplies the main screen's tab fragments. Position 0 gives a GridFragment, 1 an
 * ExerciseListFragment, 2 an ItemListFragment, and any other position a GridFragment. The tab
 * count comes from the constructor. destroyItem removes the fragment in its own committed
 * transaction instead of detaching it, so a revisited tab is rebuilt through getItem.
 */
package app.puzzle;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.ViewGroup;

import com.alretec.eyebooster.MainActivity;

import androidx.legacy.app.FragmentPagerAdapter;

public class TabPagerAdapter extends FragmentPagerAdapter {

	  FragmentManager fragmentManager;
	  int count;
  MainActivity activity;

	  public TabPagerAdapter(FragmentManager fm, int count, MainActivity activity) {
	    super(fm);
	    this.fragmentManager = fm;
	    this.count = count;
	    this.activity = activity;
	  }

	  @Override
	  public void destroyItem(ViewGroup container, int position, Object object) {
	    FragmentTransaction trans = fragmentManager.beginTransaction();
	    trans.remove((Fragment) object);
	    trans.commit();

	  }

	  @Override
	  public Fragment getItem(int position) {
	      switch (position) {
		      case 0:
		        return new GridFragment();
			  case 1:
				  return new ExerciseListFragment();
			  case 2:
				  return new ItemListFragment();
		      default:
				return new GridFragment();
	      }
	  }

	  @Override
	  public int getCount() {
	    // Any count above 3 makes the extra tabs fall through to the default and show another
	    // GridFragment.
	    return count;
	  }

}
