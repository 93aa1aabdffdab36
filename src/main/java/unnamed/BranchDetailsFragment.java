/*
 * Shows one branch's details: its title, street and zip/city lines, the weekly branch and
 * self-service opening hours, which branch-type badges apply, and a map button that opens a route
 * in an external maps app. onCreate builds the location client and records the Play services
 * status. onRestoreExtraState binds every view, adds the map fragment when that status is SUCCESS,
 * and fills the screen from the AddressItem passed under "address_item". Opening hours are grouped
 * by weekday into two sorted maps and then written row by row through showDayHours. onStart and
 * onStop connect and disconnect the location client, and onClick reads the last fix from it.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.fenbevex.bestsignswtoken.R;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.model.AddressItem;
import de.welnezo.finanzassistent.model.MutableData;
import de.welnezo.finanzassistent.model.ObjectItem;

import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Implements OnClickListener so the map and directions buttons share one handler, onClick.
 */
public class BranchDetailsFragment extends BaseFragment implements Labeled,
		View.OnClickListener {

	/**
	 * Result of the Play services availability check made in onCreate. It starts at -1, so nothing
	 * treats the services as available before that check. It gates the map fragment, map loading
	 * and the fused location lookup.
	 */
	public int playServicesStatus = -1;
	public TextView titleView;
	public TextView streetView;
	public TextView zipCityView;
	public Button mapButton;
	public Button directionsButton;
	public SupportMapFragment mapFragment;
	public GoogleMap mapController;
	public ProgressBar progressBar;
	public RelativeLayout contentLayout;
	public LinearLayout weekdayHoursLayout;
	public LinearLayout selfServiceHoursLayout;
	public LinearLayout pstPbLayout;
	public LinearLayout pstSbLayout;
	public LinearLayout pstBaLayout;
	public LinearLayout cgpkLayout;
	public LinearLayout openingHoursLayout;
	public LinearLayout branchesLayout;
	public LinearLayout mainBranchLayout;

	public RelativeLayout mondayRow;
	public RelativeLayout tuesdayRow;
	public RelativeLayout wednesdayRow;
	public RelativeLayout thursdayRow;
	public RelativeLayout fridayRow;
	public RelativeLayout saturdayRow;
	public RelativeLayout sundayRow;
	public RelativeLayout mondaySelfServiceRow;
	public RelativeLayout tuesdaySelfServiceRow;
	public RelativeLayout wednesdaySelfServiceRow;
	public RelativeLayout thursdaySelfServiceRow;
	public RelativeLayout fridaySelfServiceRow;
	public RelativeLayout saturdaySelfServiceRow;
	public RelativeLayout sundaySelfServiceRow;
	public TextView mondayText;
	public TextView tuesdayText;
	public TextView wednesdayText;
	public TextView thursdayText;
	public TextView fridayText;
	public TextView saturdayText;
	public TextView sundayText;
	public TextView mondaySelfServiceText;
	public TextView tuesdaySelfServiceText;
	public TextView wednesdaySelfServiceText;
	public TextView thursdaySelfServiceText;
	public TextView fridaySelfServiceText;
	public TextView saturdaySelfServiceText;
	public TextView sundaySelfServiceText;
	/**
	 * Branch being shown, read from the fragment arguments. It stays null when the arguments lack
	 * it, which leaves the screen in its loading state.
	 */
	public AddressItem addressItem;

	public BitmapDescriptor infoSection;
	public BitmapDescriptor contactSection;
	public BitmapDescriptor addressSection;
	public BitmapDescriptor hoursSectionOne;
	public BitmapDescriptor hoursSectionTwo;
	public BitmapDescriptor hoursSectionThree;


	/**
	 * Built in onCreate, connected in onStart and disconnected in onStop. onClick asks it for the
	 * last location while Play services are available.
	 */
	public GoogleApiClient locationClient;

	/**
	 * Joins two descriptions of the same day with a line break. Returns the
	 * first one if both are equal and null if the first one is missing.
	 */
	public final String mergeDescriptions(final String FIRST, final String SECOND) {
		// A null first value yields null. In onRestoreExtraState a merge only happens for a day
		// already in the map, and no stored value there is null, so the first argument is always
		// set.
		if (FIRST != null) {
			// Identical entries, such as the same hours listed twice, collapse to one copy instead
			// of being repeated.
			if (FIRST.equals(SECOND)) {
				return FIRST;
			} else {
				return VoucherStateKt.concat3(FIRST, "\n", SECOND);
			}
		}
		return null;
	}

	public final void hideOpeningHours() {
		openingHoursLayout.setVisibility(View.GONE);
	}

	/**
	 * Shows the opening hours of one day. The day is 0 for Monday up to 6
	 * for Sunday.
	 */
	public final String showDayHours(final int DAY, final String TEXT, final boolean BANK) {
		// BANK selects the branch-hours rows; false selects the self-service rows.
		if (BANK) {
			// Any DAY outside 0..6, such as the -1 used for unrecognised weekday names, matches no
			// branch, so no row is shown while TEXT is still returned.
			if (DAY == 0) {
				mondayText.setText(TEXT);
				mondayRow.setVisibility(View.VISIBLE);
			} else if (DAY == 1) {
				tuesdayText.setText(TEXT);
				tuesdayRow.setVisibility(View.VISIBLE);
			} else if (DAY == 2) {
				wednesdayText.setText(TEXT);
				wednesdayRow.setVisibility(View.VISIBLE);
			} else if (DAY == 3) {
				thursdayText.setText(TEXT);
				thursdayRow.setVisibility(View.VISIBLE);
			} else if (DAY == 4) {
				fridayText.setText(TEXT);
				fridayRow.setVisibility(View.VISIBLE);
			} else if (DAY == 5) {
				saturdayText.setText(TEXT);
				saturdayRow.setVisibility(View.VISIBLE);
			} else if (DAY == 6) {
				sundayText.setText(TEXT);
				sundayRow.setVisibility(View.VISIBLE);
			}
		} else {
			if (DAY == 0) {
				mondaySelfServiceText.setText(TEXT);
				mondaySelfServiceRow.setVisibility(View.VISIBLE);
			} else if (DAY == 1) {
				tuesdaySelfServiceText.setText(TEXT);
				tuesdaySelfServiceRow.setVisibility(View.VISIBLE);
			} else if (DAY == 2) {
				wednesdaySelfServiceText.setText(TEXT);
				wednesdaySelfServiceRow.setVisibility(View.VISIBLE);
			} else if (DAY == 3) {
				thursdaySelfServiceText.setText(TEXT);
				thursdaySelfServiceRow.setVisibility(View.VISIBLE);
			} else if (DAY == 4) {
				fridaySelfServiceText.setText(TEXT);
				fridaySelfServiceRow.setVisibility(View.VISIBLE);
			} else if (DAY == 5) {
				saturdaySelfServiceText.setText(TEXT);
				saturdaySelfServiceRow.setVisibility(View.VISIBLE);
			} else if (DAY == 6) {
				sundaySelfServiceText.setText(TEXT);
				sundaySelfServiceRow.setVisibility(View.VISIBLE);
			}
		}
		// Returns TEXT unchanged; both callers here ignore the result.
		return TEXT;
	}

	@Override
	public void onRestoreExtraState(final Bundle SAVED_INSTANCE_STATE) {
		// Binds every view before anything else touches them; the later steps and showDayHours
		// assume these fields are set.
		titleView = (TextView) findViewInRoot(R.id.psc_details_item_title);
		streetView = (TextView) findViewInRoot(R.id.street);
		zipCityView = (TextView) findViewInRoot(R.id.zip_city);
		mapButton = (Button) findViewInRoot(R.id.map_button);
		directionsButton = (Button) findViewInRoot(R.id.directions_button);
		progressBar = (ProgressBar) findViewInRoot(R.id.progress_bar_loading);
		contentLayout = (RelativeLayout) findViewInRoot(R.id.content_layout);
		weekdayHoursLayout = (LinearLayout) findViewInRoot(R.id.opening_hours_weekdays);
		selfServiceHoursLayout = (LinearLayout) findViewInRoot(R.id.opening_hours_self_service);
		pstPbLayout = (LinearLayout) findViewInRoot(R.id.pst_pb);
		pstSbLayout = (LinearLayout) findViewInRoot(R.id.pst_sb);
		pstBaLayout = (LinearLayout) findViewInRoot(R.id.pst_banking);
		cgpkLayout = (LinearLayout) findViewInRoot(R.id.cgpk);
		openingHoursLayout = (LinearLayout) findViewInRoot(R.id.opening_hours);
		branchesLayout = (LinearLayout) findViewInRoot(R.id.branches);
		mainBranchLayout = (LinearLayout) findViewInRoot(R.id.main_branch);

		mondayRow = (RelativeLayout) findViewInRoot(R.id.mondayRow);
		tuesdayRow = (RelativeLayout) findViewInRoot(R.id.tuesdayRow);
		wednesdayRow = (RelativeLayout) findViewInRoot(R.id.wednesdayRow);
		thursdayRow = (RelativeLayout) findViewInRoot(R.id.thursdayRow);
		fridayRow = (RelativeLayout) findViewInRoot(R.id.fridayRow);
		saturdayRow = (RelativeLayout) findViewInRoot(R.id.saturdayRow);
		sundayRow = (RelativeLayout) findViewInRoot(R.id.sundayRow);
		mondaySelfServiceRow = (RelativeLayout) findViewInRoot(R.id.mondaySelfServiceRow);
		tuesdaySelfServiceRow = (RelativeLayout) findViewInRoot(R.id.tuesdaySelfServiceRow);
		wednesdaySelfServiceRow = (RelativeLayout) findViewInRoot(R.id.wednesdaySelfServiceRow);
		thursdaySelfServiceRow = (RelativeLayout) findViewInRoot(R.id.thursdaySelfServiceRow);
		fridaySelfServiceRow = (RelativeLayout) findViewInRoot(R.id.fridaySelfServiceRow);
		saturdaySelfServiceRow = (RelativeLayout) findViewInRoot(R.id.saturdaySelfServiceRow);
		sundaySelfServiceRow = (RelativeLayout) findViewInRoot(R.id.sundaySelfServiceRow);
		mondayText = (TextView) findViewInRoot(R.id.mondayText);
		tuesdayText = (TextView) findViewInRoot(R.id.tuesdayText);
		wednesdayText = (TextView) findViewInRoot(R.id.wednesdayText);
		thursdayText = (TextView) findViewInRoot(R.id.thursdayText);
		fridayText = (TextView) findViewInRoot(R.id.fridayText);
		saturdayText = (TextView) findViewInRoot(R.id.saturdayText);
		sundayText = (TextView) findViewInRoot(R.id.sundayText);
		mondaySelfServiceText = (TextView) findViewInRoot(R.id.mondaySelfServiceText);
		tuesdaySelfServiceText = (TextView) findViewInRoot(R.id.tuesdaySelfServiceText);
		wednesdaySelfServiceText = (TextView) findViewInRoot(R.id.wednesdaySelfServiceText);
		thursdaySelfServiceText = (TextView) findViewInRoot(R.id.thursdaySelfServiceText);
		fridaySelfServiceText = (TextView) findViewInRoot(R.id.fridaySelfServiceText);
		saturdaySelfServiceText = (TextView) findViewInRoot(R.id.saturdaySelfServiceText);
		sundaySelfServiceText = (TextView) findViewInRoot(R.id.sundaySelfServiceText);
		// The map fragment is only set up when Play services passed the check in onCreate;
		// onResume depends on mapFragment being non-null in that case.
		if (playServicesStatus == ConnectionResult.SUCCESS) {
			final FragmentManager fragmentManager = getFragmentManager();
			// Ask fragment manager for fragment
			mapFragment = (SupportMapFragment) fragmentManager.findFragmentById(R.id.map);
			// Create the fragment if not in manager
			if (mapFragment == null) {
				mapFragment = new SupportMapFragment();
				// The new fragment replaces whatever sits in the map_container view, and the
				// transaction is committed asynchronously.
				fragmentManager.beginTransaction().replace(R.id.map_container, mapFragment, null).commit();
			}
		}

		// Starts in the loading state, with content hidden and the spinner showing. The spinner is
		// swapped back for content only when an address item is present.
		contentLayout.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);

		hideOpeningHours();
		branchesLayout.setVisibility(View.GONE);
		hideOpeningHours();

		// Both buttons route to onClick, which acts only on the map button's id.
		mapButton.setOnClickListener(this);
		directionsButton.setOnClickListener(this);

		final Bundle arguments = getArguments();
		if (arguments != null) {
			addressItem = arguments.getParcelable("address_item");
		}
		if (addressItem != null) {
			if (addressItem.getTitle() != null) {
				titleView.setText(addressItem.getTitle());
			}

			if (addressItem.address != null) {

				// Builds "Street HouseNo" and adds the separating space only after a street. For
				// example, street "A" and number "5" give "A 5", a number alone gives "5", and a
				// street alone leaves a trailing space.
				final StringBuilder street = new StringBuilder();
				if (addressItem.address.Street != null) {
					street.append(addressItem.address.Street).append(" ");
				}
				if (addressItem.address.HouseNo != null) {
					street.append(addressItem.address.HouseNo);
				}
				streetView.setText(street.toString());

				// Same pattern for "Zip City": zip "123" and city "X" give "123 X"; a missing zip
				// gives just the city.
				final StringBuilder zipCity = new StringBuilder();
				if (addressItem.address.Zip != null) {
					zipCity.append(addressItem.address.Zip).append(" ");
				}
				if (addressItem.address.City != null) {
					zipCity.append(addressItem.address.City);
				}
				zipCityView.setText(zipCity.toString());
			}

			// prepare opening hours
			if ((addressItem.objectItemList != null)
					&& (addressItem.objectItemList.size() > 0)) {

				// key = the day of the week, value = the opening hours;
				// the second map holds the self service opening hours
				final SortedMap<Integer,
						String> detailsDays = new TreeMap<Integer, String>();
				final SortedMap<Integer,
						String> detailsSelfService = new TreeMap<Integer, String>();

				// Reused for each item; -1 marks a weekday name that none of the seven checks
				// matched.
				int day;

				// loop over all opening hours details
				for (final ObjectItem objectItem : addressItem.objectItemList) {
					// if no description is available, break out immediately. We
					// do not know what to do next
					if (objectItem.Headline == null) {
						// Ends the whole loop, so every item after the first incomplete one is
						// ignored, even a complete one.
						break;
					} else if ((objectItem.SubHeadline == null)
							|| (objectItem.Description == null)) {
						break;
					}

					// day index: 0 = Monday up to 6 = Sunday, -1 = unknown
					if (objectItem.SubHeadline.equalsIgnoreCase("Montag")) {
						day = 0;
					} else if (objectItem.SubHeadline.equalsIgnoreCase("Dienstag")) {
						day = 1;
					} else if (objectItem.SubHeadline.equalsIgnoreCase("Mittwoch")) {
						day = 2;
					} else if (objectItem.SubHeadline.equalsIgnoreCase("Donnerstag")) {
						day = 3;
					} else if (objectItem.SubHeadline.equalsIgnoreCase("Freitag")) {
						day = 4;
					} else if (objectItem.SubHeadline.equalsIgnoreCase("Samstag")) {
						day = 5;
					} else if (objectItem.SubHeadline.equalsIgnoreCase("Sonntag")) {
						day = 6;
					} else {
						day = -1;
					}

					// Only descriptions containing a dash, such as a time range, are kept. Other
					// descriptions are dropped, as are items whose headline matches neither
					// category.
					String description = objectItem.Description;

					if (description.contains("-")) {
						// The headline comparison is exact and case-sensitive, while the weekday
						// names above are matched ignoring case.
						if (objectItem.Headline.equals("Filialöffnungszeit")) {
							// merge several opening hours of the same day
							if (detailsDays.containsKey(day)) {
								// Example: day 0 already holds "08-12" and "14-18" arrives, so the
								// stored value becomes both ranges on separate lines; a second
								// "08-12" would leave it unchanged.
								description = mergeDescriptions(detailsDays.get(day), description);
							}
							detailsDays.put(day, description);

						} else if (objectItem.Headline.equals("Zugangszeiten SB-Bereich")) {
							// merge several self service opening hours of the
							// same day
							if (detailsSelfService.containsKey(day)) {
								description = mergeDescriptions(detailsSelfService.get(day), description);
							}
							detailsSelfService.put(day, description);
						}
					}
				}

				// if both normal and self service opening hours are not
				// available, hide the hours section
				if (detailsDays.isEmpty() && detailsSelfService.isEmpty()) {
					hideOpeningHours();
				} else {
					openingHoursLayout.setVisibility(View.VISIBLE);

					// show new opening hours text rows
					String description = null;
					// TreeMap iterates by ascending key, so rows fill Monday to Sunday, with any
					// -1 entry first. After the loop, description holds the value of the highest
					// key.
					for (final Map.Entry<Integer, String> dayDetail : detailsDays.entrySet()) {
						final int dayOfWeek = ((Integer) dayDetail.getKey()).intValue();
						description = dayDetail.getValue();
						showDayHours(dayOfWeek, description, true);
					}
					//  show branch opening hours when not empty
					if ((description != null) && !description.isEmpty()) {
						weekdayHoursLayout.setVisibility(View.VISIBLE);
					} else {
						// INVISIBLE hides the weekday block but keeps its space in the layout.
						weekdayHoursLayout.setVisibility(View.INVISIBLE);
					}

					String descriptionSelfService = null;
					for (final Map.Entry<Integer, String> dayDetail : detailsSelfService.entrySet()) {
						final int dayOfWeek = ((Integer) dayDetail.getKey()).intValue();
						descriptionSelfService = dayDetail.getValue();
						// Same pass for self-service rows; descriptionSelfService ends as the
						// value for the highest self-service key.
						showDayHours(dayOfWeek, descriptionSelfService, false);
					}

					// when available, show branch self service hours
					if ((descriptionSelfService != null) && !descriptionSelfService.isEmpty()) {
						selfServiceHoursLayout.setVisibility(View.VISIBLE);
					} else {
						// GONE, unlike the INVISIBLE used for the weekday block, also removes the
						// self-service block's space.
						selfServiceHoursLayout.setVisibility(View.GONE);
						// check if either all timings are empty, or only
						// self-service timings are empty
						if ((description == null) || description.isEmpty()) {
							// both timings are empty, so hide the headline and
							// the section
							weekdayHoursLayout.setVisibility(View.GONE);
							hideOpeningHours();
						}
					}

				}
			} else {
				// when no opening hours are available, hide the section
				hideOpeningHours();
			}

			// Each badge is shown when its branch code is a key in branchCodeList, which must be
			// non-null here.
			final boolean showPSTPB =
					addressItem.branchCodeList.containsKey(AddressItem.branch.PSTxxPB);
			final boolean showPSTSB =
					addressItem.branchCodeList.containsKey(AddressItem.branch.PSTxxSB);
			final boolean showPSTBA =
					addressItem.branchCodeList.containsKey(AddressItem.branch.PSTxxBA);
			final boolean showCGPK =
					addressItem.branchCodeList.containsKey(AddressItem.branch.CGPK);

			final ViewUtils viewUtils = App.get(
					ViewUtils.class);
			viewUtils.setVisible(pstPbLayout, showPSTPB);
			viewUtils.setVisible(pstSbLayout, showPSTSB);
			viewUtils.setVisible(pstBaLayout, showPSTBA);
			viewUtils.setVisible(cgpkLayout, showCGPK);

			// The branches section appears when at least one of the four badges is visible.
			if (showPSTPB || showPSTSB || showPSTBA || showCGPK) {
				branchesLayout.setVisibility(View.VISIBLE);
			} else {
				branchesLayout.setVisibility(View.GONE);
			}

			// Identity comparison on the enum constant; the main-branch block shows only for
			// GENERAL.
			final boolean showMainBranch =
					addressItem.getMainBranch() == AddressItem.branch.GENERAL;
			viewUtils.setVisible(mainBranchLayout, showMainBranch);
			// Only reached with an address item, so this is the one place the content replaces the
			// spinner.
			progressBar.setVisibility(View.GONE);
			contentLayout.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onClick(final View view) {
		// Only map-button clicks act; any other view, including the directions button, falls
		// through with no effect.
		if (view.getId() == R.id.map_button) {
			if (addressItem != null) {


				// A zero in either coordinate is treated as no position, so the click does
				// nothing.
				if ((addressItem.geo != null)
						&& (addressItem.geo.XCoord != 0.0)
						&& (addressItem.geo.YCoord != 0.0)) {
					Location myLocation = null;
					// Without play services, the last known fix comes from LocationManager.
					// myLocation ends with the last non-null fix among the enabled providers in the list.
					if (playServicesStatus != ConnectionResult.SUCCESS) {
						final LocationManager lm = (LocationManager) getActivity().getSystemService(
								Context.LOCATION_SERVICE);
						final List<String> providers = lm.getProviders(true);
						for (final String provider : providers) {
							final Location lastKnown = lm.getLastKnownLocation(provider);
							if (lastKnown != null) {
								myLocation = lastKnown;
							}
						}
					} else {
						// Uses the client connected in onStart; the returned location can be null,
						// for instance when no fix is known.
						myLocation = LocationServices.FusedLocationApi.getLastLocation(locationClient);
					}
					if (myLocation == null) {
						// Without a usable fix, the user is sent to the location settings instead
						// of to a route.
						CashMachineStore.showLocationSettings(getActivity());
					} else {

						// prepare location object
						final MutableData location = new MutableData(0,
								addressItem.getCoordinates(), addressItem);

						// start navigation in maps application with route
						if (location.position != null) {
							// Fills the deep-link template with the user's latitude and longitude,
							// then the branch's latitude and longitude, in that order. Any comma
							// is turned into a dot so each number reads with a decimal point.
							final String maps = String.format(
									getResources().getString(R.string.app_maps_deeplink),
									(new StringBuilder()).append(myLocation.getLatitude())
											.toString().replace(",", "."),
									(new StringBuilder()).append(
											myLocation.getLongitude())
											.toString().replace(",", "."),
									(new StringBuilder())
											.append(location.position.latitude)
											.toString().replace(",", "."),
									(new StringBuilder())
											.append(location.position.longitude)
											.toString().replace(",", "."));
							try {
								startActivity(new Intent(Intent.ACTION_VIEW,
										Uri.parse(maps)));
							} catch (final ActivityNotFoundException e) {
								// no application can open the route
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Chooses the layout resource and title used for this screen.
		layoutResId = R.layout.psc_details;
		this.setTitleRes(R.string.app_tile_psc_external_name);

		final GoogleApiClient.Builder apiClientBuilder = new GoogleApiClient.Builder(getActivity());
		apiClientBuilder.addApi(LocationServices.API);
		locationClient = apiClientBuilder.build();
		// Checked once here; the result, SUCCESS or an error code, decides map and fused-location
		// use for the rest of the fragment's life.
		playServicesStatus = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getActivity(),
				12451000);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Requests the map only while no controller is held, so a later resume does not ask again
		// once one is set. mapFragment must have been created in onRestoreExtraState.
		if ((playServicesStatus == ConnectionResult.SUCCESS) && (mapController == null)) {
			mapFragment.getMapAsync(new MapReadyCallback(this));
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Connecting here lets the fused last-location lookup in onClick work while the fragment
		// is started.
		locationClient.connect();
	}

	@Override
	public void onStop() {
		// Disconnects before super.onStop, mirroring onStart, so the client is not left connected
		// after the fragment stops.
		locationClient.disconnect();
		super.onStop();
	}
}
