/*
 * Serves test plates as pager pages, one PlateFragment each. The page count and content depend on
 * the ExerciseType given at construction: BTEST_ANIMAL, BTEST_SHAPE and BTEST_COLOR each have
 * their own table, and anything else uses the general one. getItem turns the zero-based page into
 * a one-based plate number and looks it up in the matching table. It resolves both texts through
 * the activity's resources and passes the texts, the image id and the type's name to the fragment
 * in a Bundle. The fragment hides both texts until its back button is tapped, and asks AdManager
 * to show a throttled native ad in the shared container set by setContainer.
 */
package app.puzzle;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.alretec.eyebooster.R;

import ads.AdManager;

import java.lang.ref.WeakReference;

public class PlatePagerAdapter extends FragmentStatePagerAdapter {

	/**
	 * This is static, so one container is shared by every adapter instance and every
	 * PlateFragment. The last setContainer call wins. It is held weakly, so it does not keep a
	 * closed screen alive.
	 */
	private static WeakReference<ViewGroup> container;
	/**
	 * Decides both the page count and which plate table getItem reads. The null checks send a null
	 * type to the general table.
	 */
	private ExerciseCatalog.ExerciseType testType;
	/**
	 * Supplies the resources that resolveString reads, so every plate lookup needs it.
	 */
	private Activity activity;

	public PlatePagerAdapter(Activity activity, FragmentManager fm, ExerciseCatalog.ExerciseType testType) {
		super(fm);
		this.testType = testType;
		this.activity = activity;

	}

	/**
	 * normalText is shown in the fragment's plateText view and defaultText in its leftIndicator
	 * view. imageRes is a drawable id passed on without being resolved.
	 */
	private class PlateInfo {
		private String normalText;
		private String defaultText;
		private int imageRes;


		public PlateInfo(String normalText, String defaultText, int imageRes) {
			this.normalText = normalText;
			this.defaultText = defaultText;
			this.imageRes = imageRes;

		}

		public String getDefaultText() {
			return defaultText;
		}

		public int getImageRes() {
			return imageRes;
		}

		public String getNormalText() {
			return normalText;
		}
	}

	// Plates are numbered from 1; any other index falls back to the last plate
	private PlateInfo getGeneralPlate(int pageIndex) {
		// getCount gives this table 38 pages, so getItem asks for plates 1 to 38 and reaches the
		// default only with an out-of-range position.
		switch (pageIndex) {
			case 1:
				// Each case resolves its two string ids right away through the activity and keeps
				// the drawable id for the fragment's ImageView.
				return new PlateInfo(resolveString(2131821080), resolveString(2131820632), 2131624003);
			case 2:
				return new PlateInfo(resolveString(2131821091), resolveString(2131820643), 2131624014);
			case 3:
				return new PlateInfo(resolveString(2131821102), resolveString(2131820654), 2131624025);
			case 4:
				return new PlateInfo(resolveString(2131821112), resolveString(2131820664), 2131624035);
			case 5:
				return new PlateInfo(resolveString(2131821113), resolveString(2131820665), 2131624036);
			case 6:
				return new PlateInfo(resolveString(2131821114), resolveString(2131820666), 2131624037);
			case 7:
				return new PlateInfo(resolveString(2131821115), resolveString(2131820667), 2131624038);
			case 8:
				return new PlateInfo(resolveString(2131821116), resolveString(2131820668), 2131624039);
			case 9:
				return new PlateInfo(resolveString(2131821117), resolveString(2131820669), 2131624040);
			case 10:
				return new PlateInfo(resolveString(2131821081), resolveString(2131820633), 2131624004);
			case 11:
				return new PlateInfo(resolveString(2131821082), resolveString(2131820634), 2131624005);
			case 12:
				return new PlateInfo(resolveString(2131821083), resolveString(2131820635), 2131624006);
			case 13:
				return new PlateInfo(resolveString(2131821084), resolveString(2131820636), 2131624007);
			case 14:
				return new PlateInfo(resolveString(2131821085), resolveString(2131820637), 2131624008);
			case 15:
				return new PlateInfo(resolveString(2131821086), resolveString(2131820638), 2131624009);
			case 16:
				return new PlateInfo(resolveString(2131821087), resolveString(2131820639), 2131624010);
			case 17:
				return new PlateInfo(resolveString(2131821088), resolveString(2131820640), 2131624011);
			case 18:
				return new PlateInfo(resolveString(2131821089), resolveString(2131820641), 2131624012);
			case 19:
				return new PlateInfo(resolveString(2131821090), resolveString(2131820642), 2131624013);
			case 20:
				return new PlateInfo(resolveString(2131821092), resolveString(2131820644), 2131624015);
			case 21:
				return new PlateInfo(resolveString(2131821093), resolveString(2131820645), 2131624016);
			case 22:
				return new PlateInfo(resolveString(2131821094), resolveString(2131820646), 2131624017);
			case 23:
				return new PlateInfo(resolveString(2131821095), resolveString(2131820647), 2131624018);
			case 24:
				return new PlateInfo(resolveString(2131821096), resolveString(2131820648), 2131624019);
			case 25:
				return new PlateInfo(resolveString(2131821097), resolveString(2131820649), 2131624020);
			case 26:
				return new PlateInfo(resolveString(2131821098), resolveString(2131820650), 2131624021);
			case 27:
				return new PlateInfo(resolveString(2131821099), resolveString(2131820651), 2131624022);
			case 28:
				return new PlateInfo(resolveString(2131821100), resolveString(2131820652), 2131624023);
			case 29:
				return new PlateInfo(resolveString(2131821101), resolveString(2131820653), 2131624024);
			case 30:
				return new PlateInfo(resolveString(2131821103), resolveString(2131820655), 2131624026);
			case 31:
				return new PlateInfo(resolveString(2131821104), resolveString(2131820656), 2131624027);
			case 32:
				return new PlateInfo(resolveString(2131821105), resolveString(2131820657), 2131624028);
			case 33:
				return new PlateInfo(resolveString(2131821106), resolveString(2131820658), 2131624029);
			case 34:
				return new PlateInfo(resolveString(2131821107), resolveString(2131820659), 2131624030);
			case 35:
				return new PlateInfo(resolveString(2131821108), resolveString(2131820660), 2131624031);
			case 36:
				return new PlateInfo(resolveString(2131821109), resolveString(2131820661), 2131624032);
			case 37:
				return new PlateInfo(resolveString(2131821110), resolveString(2131820662), 2131624033);
			case 38:
				return new PlateInfo(resolveString(2131821111), resolveString(2131820663), 2131624034);
			default:
				return new PlateInfo(resolveString(2131821111), resolveString(2131820663), 2131624034);
		}
	}

	/**
	 * Has 11 plates, matching getCount for BTEST_ANIMAL; the default repeats plate 11.
	 */
	private PlateInfo getAnimalPlate(int pageIndex) {
		switch (pageIndex) {
			case 1:
				return new PlateInfo(resolveString(2131820619), resolveString(2131820608), 2131623936);
			case 2:
				return new PlateInfo(resolveString(2131820622), resolveString(2131820611), 2131623938);
			case 3:
				return new PlateInfo(resolveString(2131820623), resolveString(2131820612), 2131623940);
			case 4:
				return new PlateInfo(resolveString(2131820624), resolveString(2131820613), 2131623941);
			case 5:
				return new PlateInfo(resolveString(2131820625), resolveString(2131820614), 2131623942);
			case 6:
				return new PlateInfo(resolveString(2131820626), resolveString(2131820615), 2131623943);
			case 7:
				return new PlateInfo(resolveString(2131820627), resolveString(2131820616), 2131623944);
			case 8:
				return new PlateInfo(resolveString(2131820628), resolveString(2131820617), 2131623945);
			case 9:
				return new PlateInfo(resolveString(2131820629), resolveString(2131820618), 2131623946);
			case 10:
				return new PlateInfo(resolveString(2131820620), resolveString(2131820609), 2131623937);
			case 11:
				return new PlateInfo(resolveString(2131820621), resolveString(2131820610), 2131623939);
			default:
				return new PlateInfo(resolveString(2131820621), resolveString(2131820610), 2131623939);

		}
	}

	/**
	 * Has 3 plates, matching getCount for BTEST_COLOR; the default repeats plate 3.
	 */
	private PlateInfo getColorPlate(int pageIndex) {

		switch (pageIndex) {
			case 1:
				return new PlateInfo(resolveString(2131821050), resolveString(2131821023), 2131623992);
			case 2:
				return new PlateInfo(resolveString(2131821051), resolveString(2131821024), 2131623993);
			case 3:
				return new PlateInfo(resolveString(2131821052), resolveString(2131821025), 2131623994);
			default:
				return new PlateInfo(resolveString(2131821052), resolveString(2131821025), 2131623994);

		}
	}

	/**
	 * Has 15 plates, matching getCount for BTEST_SHAPE; the default repeats plate 15.
	 */
	private PlateInfo getShapePlate(int pageIndex) {

		switch (pageIndex) {
			case 1:
				return new PlateInfo(resolveString(2131821178), resolveString(2131821143), 2131624049);
			case 2:
				return new PlateInfo(resolveString(2131821185), resolveString(2131821150), 2131624056);
			case 3:
				return new PlateInfo(resolveString(2131821186), resolveString(2131821151), 2131624057);
			case 4:
				return new PlateInfo(resolveString(2131821187), resolveString(2131821152), 2131624058);
			case 5:
				return new PlateInfo(resolveString(2131821188), resolveString(2131821153), 2131624059);
			case 6:
				return new PlateInfo(resolveString(2131821189), resolveString(2131821154), 2131624060);
			case 7:
				return new PlateInfo(resolveString(2131821190), resolveString(2131821155), 2131624061);
			case 8:
				return new PlateInfo(resolveString(2131821191), resolveString(2131821156), 2131624062);
			case 9:
				return new PlateInfo(resolveString(2131821192), resolveString(2131821157), 2131624063);
			case 10:
				return new PlateInfo(resolveString(2131821179), resolveString(2131821144), 2131624050);
			case 11:
				return new PlateInfo(resolveString(2131821180), resolveString(2131821145), 2131624051);
			case 12:
				return new PlateInfo(resolveString(2131821181), resolveString(2131821146), 2131624052);
			case 13:
				return new PlateInfo(resolveString(2131821182), resolveString(2131821147), 2131624053);
			case 14:
				return new PlateInfo(resolveString(2131821183), resolveString(2131821148), 2131624054);
			case 15:
				return new PlateInfo(resolveString(2131821184), resolveString(2131821149), 2131624055);
			default:
				return new PlateInfo(resolveString(2131821184), resolveString(2131821149), 2131624055);

		}
	}


	@Override
	public int getCount() {
		// Each count must equal the size of its table in getItem. For example, BTEST_SHAPE gives
		// 15 pages, positions 0 to 14, which become plates 1 to 15.
		if(testType != null && testType.equals(ExerciseCatalog.ExerciseType.BTEST_ANIMAL)){
			return 11;
		}
		if(testType != null && testType.equals(ExerciseCatalog.ExerciseType.BTEST_SHAPE)){
			return 15;
		}
		if(testType != null && testType.equals(ExerciseCatalog.ExerciseType.BTEST_COLOR)){
			return 3;
		}

		// Reached for a null type and for any type other than the three above, and pairs with the
		// general table's 38 plates.
		return 38;
	}


	@Override
	public Fragment getItem(int position) {
		PlateFragment fragment = new PlateFragment();
		Bundle bundle = new Bundle();
		// The general plate is looked up first and replaced for the three special types. For
		// example, position 0 with BTEST_COLOR ends up as getColorPlate(1).
		PlateInfo info = getGeneralPlate(position + 1);
		if(testType != null && testType.equals(ExerciseCatalog.ExerciseType.BTEST_ANIMAL)){
			info = getAnimalPlate(position + 1);
		} else if(testType != null && testType.equals(ExerciseCatalog.ExerciseType.BTEST_SHAPE)){
			info = getShapePlate(position + 1);
		}else if(testType != null && testType.equals(ExerciseCatalog.ExerciseType.BTEST_COLOR)){
			info = getColorPlate(position + 1);
		}


		// The keys "normal", "def", "imageId" and "ftype" must match the ones PlateFragment reads.
		bundle.putString("normal", info.getNormalText());
		bundle.putString("def", info.getDefaultText());
		bundle.putInt("imageId", info.getImageRes());
		// Stores the type's name as a String, which PlateFragment compares against the toString of
		// each constant.
		bundle.putSerializable("ftype", testType.toString());
		fragment.setArguments(bundle);
		return fragment;
	}


 	private String resolveString(int resId) {
		// Resolves through the activity held by this adapter, so the texts follow that activity's
		// current locale and configuration.
		return activity.getResources().getString(resId);
	}

	public void setContainer(ViewGroup container) {
		// Fragments read this field when their views are created. Pages built before a call keep
		// whichever ad container they already used.
		PlatePagerAdapter.container = new WeakReference<>(container);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The titles are one-based, so position 0 reads "Plate 1".
		return "Plate " + (position + 1);
	}

	/**
	 * Gets all its data from its arguments rather than from the adapter. The only adapter state it
	 * reads is the static container.
	 */
	public static class PlateFragment extends Fragment {

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			final View rootView = inflater.inflate(R.layout.plate_card_item, container, false);
			// Uses the container last passed to setContainer, not this fragment's own view. It is
			// null if setContainer has never been called or its view is gone.
			AdManager.showNativeAdThrottled(getActivity(), PlatePagerAdapter.container == null ? null : PlatePagerAdapter.container.get());
			Bundle bundle = getArguments();


			((TextView)rootView.findViewById(R.id.topIndicator)).setText(R.string.top);

			if (bundle.getString("ftype") != null && bundle.getString("ftype").equals(ExerciseCatalog.ExerciseType.BTEST_ANIMAL.toString())) {
				((TextView)rootView.findViewById(R.id.topIndicator)).setText(R.string.bottom);
			} else if (bundle.getString("ftype") != null && bundle.getString("ftype").equals(ExerciseCatalog.ExerciseType.BTEST_SHAPE.toString())){
				((TextView)rootView.findViewById(R.id.topIndicator)).setText(R.string.top_left);
			} else if (bundle.getString("ftype") != null && bundle.getString("ftype").equals(ExerciseCatalog.ExerciseType.BTEST_COLOR.toString())){
				((TextView)rootView.findViewById(R.id.topIndicator)).setText(R.string.middle);
			}

			// Both answer texts start invisible and are filled in while hidden.
			rootView.findViewById(R.id.plateText).setVisibility(View.INVISIBLE);
			rootView.findViewById(R.id.leftIndicator).setVisibility(View.INVISIBLE);
			((TextView)rootView.findViewById(R.id.plateText)).setText(bundle.getString("normal"));
			((TextView)rootView.findViewById(R.id.leftIndicator)).setText(bundle.getString("def"));
			((ImageView)rootView.findViewById(R.id.p_image)).setImageResource(bundle.getInt("imageId"));

			// Reveals the answers
			rootView.findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Nothing here hides the texts again; they stay visible until this fragment's
					// view is recreated.
					rootView.findViewById(R.id.plateText).setVisibility(View.VISIBLE);
					rootView.findViewById(R.id.leftIndicator).setVisibility(View.VISIBLE);
				}
			});

			return rootView;
		}
	  }
}
