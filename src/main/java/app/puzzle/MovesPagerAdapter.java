/*
 * Pages through ten movement pictures, one MovePageFragment per page. getMoveInfo maps a page
 * index to a title and a drawable. getItem passes those to a new fragment through its arguments,
 * and getPageTitle reads the same mapping, so tab titles and page images stay in step. Each page
 * may also request a throttled native ad, chosen at random.
 */
package app.puzzle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.alretec.eyebooster.R;

import ads.AdManager;

public class MovesPagerAdapter extends FragmentStatePagerAdapter {


	private class MoveInfo {
		private String title;
		private int imageRes;

		public MoveInfo(String title, int imageRes) {
			this.title = title;
			this.imageRes = imageRes;
		}

		public int getImageRes() {
			return imageRes;
		}

		public String getTitle() {
			return title;
		}
	}

	/**
	 * Indices 0 to 9 each have their own entry. Any other index repeats page 0's entry, which
	 * getCount's fixed ten pages never request.
	 */
	private MoveInfo getMoveInfo(int pageIndex) {
		switch (pageIndex) {
			case 0:
				return new MoveInfo("Six moves",  R.drawable.six_move);
			case 1:
				return new MoveInfo("Circles moves",  R.drawable.circles_move);
			case 2:
				return new MoveInfo("Four moves",  R.drawable.four_move);
			case 3:
				return new MoveInfo("STARS",  R.drawable.stars_move);
			case 4:
				return new MoveInfo("Curly lines",  R.drawable.word_curly_lines);
			case 5:
				return new MoveInfo("Pipes",  R.drawable.pipes);
			case 6:
				return new MoveInfo("Six snake",  R.drawable.six_snake);
			case 7:
				return new MoveInfo("Moving ball",  R.drawable.moving_ball);
			case 8:
				return new MoveInfo("Red move",  R.drawable.red_move);
			case 9:
				return new MoveInfo("Fan",  R.drawable.fan);

			default:
				return new MoveInfo("Six moves", R.drawable.six_move);
		}
	}


	@Override
	public Fragment getItem(int position) {
		// Builds a new fragment on each call. The "title" and "imageId" argument keys are what the
		// page reads back, though onCreateView uses only the image.
		MovePageFragment fragment = new MovePageFragment();
		Bundle bundle = new Bundle();
		MoveInfo info = getMoveInfo(position);
		bundle.putString("title", info.getTitle());
		bundle.putInt("imageId", info.getImageRes());
		fragment.setArguments(bundle);
		return fragment;
	}

	public MovesPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public int getCount() {
		// Must match the number of cases in getMoveInfo, or pages past the last case would all
		// show the fallback entry.
		return 10;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return getMoveInfo(position).getTitle();
	}

	public static class MovePageFragment extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			final View rootView = inflater.inflate(R.layout.word_move_item, container, false);
			// The arguments exist only when the fragment was built by getItem, which is the only
			// creator shown.
			Bundle bundle = getArguments();

			((ImageView)rootView.findViewById(R.id.moveImg)).setImageResource(bundle.getInt("imageId"));

			// Shows an ad on roughly one page in three
			if (Utils.random != null && Utils.random.nextInt(3) == 2)
				AdManager.showNativeAdThrottled(getActivity(), (LinearLayout) rootView.findViewById(R.id.nativeAdView));
			return rootView;
		}

	}


}
