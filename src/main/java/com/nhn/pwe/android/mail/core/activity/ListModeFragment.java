/*
 * Shows a full-screen dialog where the user picks a list ordering (time, conversation or sender)
 * and turns one list filter (unread, flagged, attachment or VIP) on or off for the current folder.
 * createFragment stores the folder and the codes as arguments, and onActivityCreated reads them
 * back. It then marks the active buttons and reveals the available buttons in two stages: the type
 * row slides down first, and the filter row slides left once that animation ends. A button click,
 * the back key or a tap on the background all pass through dismissModeView and then
 * dispatchResultAndDismiss, two chained 100 ms delays. After that the host activity is told of any
 * choice, if it implements ListModeModifiable, and the dialog closes.
 */
package com.nhn.pwe.android.mail.core.activity;

import android.animation.Animator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.common.service.login.CommonServiceProvider;
import com.nhn.pwe.android.mail.core.common.service.stats.StatsService;
import com.nhn.pwe.android.mail.core.common.utils.AccessibilityUtils;
import com.nhn.pwe.android.mail.core.common.utils.FolderUtils;
import com.nhn.pwe.android.mail.core.common.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class ListModeFragment extends DialogFragment implements View.OnClickListener {
	/**
	 * Argument keys written by createFragment and read back in onActivityCreated, so both sides
	 * must use the same constants.
	 */
	private static final String KEY_ACTIVE_FOLDER_SN = "keyActiveFolderSN";
	private static final String KEY_ACTIVE_TYPE_ID = "keyActiveTypeId";
	private static final String KEY_ACTIVE_FILTER_ID = "keyActiveFilterId";

	public static final String TAG = "ListModeFragmentTag";

	private View containerView;

	private ImageButton modeTimeButton;
	private ImageButton modeConversationButton;
	private ImageButton modeSenderButton;

	private ImageButton modeUnreadButton;
	private ImageButton modeMarkButton;
	private ImageButton modeAttachButton;
	private ImageButton modeVipButton;

	private StatsService statsService = CommonServiceProvider.getStatsService();

	private int activeFolderSN;
	private ListType activeListType;
	private ListFilter activeListFilter;

	/**
	 * Id of the last clicked button, or null if nothing was clicked; null lets a back press or
	 * background tap close the dialog without telling the host of a change.
	 */
	private Integer selectedViewId = null;

	/**
	 * Pixel sizes loaded in onActivityCreated and used by showModeView to position the rows; they
	 * stay zero until then.
	 */
	private int listTypeItemSize;
	private int listFilterItemSize;
	private int itemPadding;

	/**
	 * The codes are stored as raw ids; an id that ListType.ofId does not know makes it throw
	 * IllegalArgumentException later, in onActivityCreated rather than here.
	 */
	public static ListModeFragment createFragment(int folderSn, int listTypeCode, int listFilterCode) {
		Bundle arguments = new Bundle();
		arguments.putInt(KEY_ACTIVE_FOLDER_SN, folderSn);
		arguments.putInt(KEY_ACTIVE_TYPE_ID, listTypeCode);
		arguments.putInt(KEY_ACTIVE_FILTER_ID, listFilterCode);

		ListModeFragment listModeFragment = new ListModeFragment();
		listModeFragment.setArguments(arguments);

		return listModeFragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// setStyle must run before super.onCreateDialog because the dialog is built with the theme
		// chosen here.
		setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Theme_FullScreenDialogFragmnet);
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		Window window = dialog.getWindow();
		// Copies the current window attributes so only the animation, gravity and full-screen size
		// change.
		WindowManager.LayoutParams attributes = new WindowManager.LayoutParams();
		attributes.copyFrom(window.getAttributes());
		attributes.windowAnimations = R.style.PromotionPopup;
		attributes.gravity = Gravity.FILL;
		attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
		attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(attributes);

		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Back is routed through dismissModeView so it takes the same delayed path as a
				// click; returning true consumes it so the dialog is not cancelled at once.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dismissModeView();
					return true;
				}
				return false;
			}
		});

		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The landscape layout is used only on wide screens outside multi-window mode; in every
		// other case the portrait layout is used.
		if (UIUtils.isWideScreen(getResources()) && !UIUtils.isInMultiWindowMode(getActivity())) {
			containerView = inflater.inflate(R.layout.listmode_fragment_layout_land, null);
		} else {
			containerView = inflater.inflate(R.layout.listmode_fragment_layout, null);
		}

		// A tap on the background, outside any button, closes the dialog with no selection.
		containerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissModeView();
			}
		});

		modeTimeButton = (ImageButton) containerView.findViewById(R.id.modeTimeButton);
		modeTimeButton.setOnClickListener(this);
		modeConversationButton = (ImageButton) containerView.findViewById(R.id.modeConversationButton);
		modeConversationButton.setOnClickListener(this);
		modeSenderButton = (ImageButton) containerView.findViewById(R.id.modeSenderButton);
		modeSenderButton.setOnClickListener(this);
		modeUnreadButton = (ImageButton) containerView.findViewById(R.id.modeUnreadButton);
		modeUnreadButton.setOnClickListener(this);
		modeMarkButton = (ImageButton) containerView.findViewById(R.id.modeFlaggedButton);
		modeMarkButton.setOnClickListener(this);
		modeAttachButton = (ImageButton) containerView.findViewById(R.id.modeAttachButton);
		modeAttachButton.setOnClickListener(this);
		modeVipButton = (ImageButton) containerView.findViewById(R.id.modeVipButton);
		modeVipButton.setOnClickListener(this);

		// Both rows start hidden; showModeView later reveals only the buttons that
		// calculateAvailableModes allows, so unavailable ones stay hidden.
		DynamicLayoutController.of(DynamicLayoutController.Direction.TO_BOTTOM, containerView, modeTimeButton,
			modeConversationButton, modeSenderButton).setVisibility(false);
		DynamicLayoutController.of(DynamicLayoutController.Direction.TO_LEFT, containerView, modeUnreadButton,
			modeMarkButton, modeAttachButton, modeVipButton).setVisibility(false);

		// The dim layer keeps a round hole of holeRadius, placed from the top right corner by the
		// top and right margins.
		int holeRadius = getResources().getDimensionPixelOffset(R.dimen.litmode_hole_radius);
		int holeTopMargin = getResources().getDimensionPixelOffset(R.dimen.litmode_hole_top_margin);
		int holeRightMargin = getResources().getDimensionPixelOffset(R.dimen.litmode_hole_right_margin);
		int dimColor = getResources().getColor(R.color.gray_44_a40);
		DimmedHoleDrawable drawable = new DimmedHoleDrawable(dimColor, Gravity.TOP | Gravity.RIGHT, holeRadius,
			holeTopMargin, 0, 0, holeRightMargin);

		containerView.findViewById(R.id.modeLayout).setBackgroundDrawable(drawable);
		return containerView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Sizes are read here, before showModeView posts its animation, so the delayed runnable
		// sees real values.
		itemPadding = getResources().getDimensionPixelSize(R.dimen.list_mode_item_padding);
		listTypeItemSize = getResources().getDimensionPixelSize(R.dimen.list_type_item_size);
		listFilterItemSize = getResources().getDimensionPixelSize(R.dimen.list_filter_item_size);

		activeFolderSN = getArguments().getInt(KEY_ACTIVE_FOLDER_SN);
		// ListType.ofId throws IllegalArgumentException for an id it does not know.
		activeListType = ListType.ofId(getArguments().getInt(KEY_ACTIVE_TYPE_ID));
		activeListFilter = ListFilter.ofId(getArguments().getInt(KEY_ACTIVE_FILTER_ID));

		applyCurrentMode();
		showModeView();

		// The host's options menu is rebuilt when the dialog appears and again in onDestroyView
		// when it goes away.
		getActivity().invalidateOptionsMenu();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getActivity().invalidateOptionsMenu();
	}

	private void applyCurrentMode() {
		// Exactly one type button is activated; at most one filter button is, and none when the
		// filter is FILTER_NONE.
		modeTimeButton.setActivated(activeListType == ListType.MODE_TIME);
		modeConversationButton.setActivated(activeListType == ListType.MODE_CONVERSATION);
		modeSenderButton.setActivated(activeListType == ListType.MODE_SENDER);

		modeUnreadButton.setActivated(activeListFilter == ListFilter.FILTER_UNREAD);
		modeMarkButton.setActivated(activeListFilter == ListFilter.FILTER_MARK);
		modeAttachButton.setActivated(activeListFilter == ListFilter.FILTER_ATTACHMENT);
		modeVipButton.setActivated(activeListFilter == ListFilter.FILTER_VIP);
	}

	@Override
	public void onClick(View view) {
		// Only the id is stored here; the host is told of the change later, in
		// dispatchResultAndDismiss.
		selectedViewId = view.getId();

		String announcementText = "";
		switch (selectedViewId) {
			case R.id.modeTimeButton:
				statsService.sendNclicks("lst*v.time");
				announcementText = getString(R.string.app_accessible_time_view);
				break;
			case R.id.modeConversationButton:
				statsService.sendNclicks("lst*v.conversation");
				announcementText = getString(R.string.app_accessible_conversation_view);
				break;
			case R.id.modeSenderButton:
				statsService.sendNclicks("lst*v.sender");
				announcementText = getString(R.string.app_accessible_sender_view);
				break;
			case R.id.modeUnreadButton:
				statsService.sendNclicks("lst*v.unread");
				announcementText = getString(R.string.app_accessible_unread_filter);
				break;
			case R.id.modeFlaggedButton:
				statsService.sendNclicks("lst*v.important");
				announcementText = getString(R.string.app_accessible_star_filter);
				break;
			case R.id.modeAttachButton:
				statsService.sendNclicks("lst*v.attach");
				announcementText = getString(R.string.app_accessible_attachment_filter);
				break;
			case R.id.modeVipButton:
				statsService.sendNclicks("lst*v.vip");
				announcementText = getString(R.string.app_accessible_vip_filter);
				break;
			default:
				break;
		}

		// Only the seven known buttons produce text; for them the confirmation string is appended
		// after a comma before it is announced.
		if (!StringUtils.isEmpty(announcementText)) {
			announcementText += "," + getString(R.string.app_accessible_conformed);
			AccessibilityUtils.announce(view, announcementText);
		}

		// Every click closes the dialog, even one whose id matches no case.
		dismissModeView();
	}

	private void showModeView() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// The type row starts one item height above its resting place and is expanded
				// downward from there.
				float listTypeContainerY = -listTypeItemSize;
				// Centres the smaller filter items against the type row; for example padding 8,
				// type size 48 and filter size 40 give 8 + 8 / 2 = 12, with integer division
				// dropping any odd pixel.
				float listFilterContainerY = itemPadding + (listTypeItemSize - listFilterItemSize) / 2;

				// Controllers are built at run time from the available modes, so a folder that
				// allows only time sorting expands just one type button.
				final DynamicLayoutControllable listTypeController = getListTypeLayoutController();
				final DynamicLayoutControllable listFilterController = getListFilterLayoutController();

				listTypeController.translateY(listTypeContainerY);
				listTypeController.setVisibility(true);
				// The filter row is expanded only from this completion callback, so the two 300 ms
				// animations run one after the other; the callback does not check the canceled
				// flag.
				listTypeController.expand(0.0f, itemPadding, 300, new AnimationDoneListener() {
					@Override
					protected void onAnimationDone(Animator animation, boolean canceled) {
						// Shifts the filter row left by one type item width.
						float listFilterContainerX = -listTypeItemSize;
						listFilterController.translateY(listFilterContainerY);
						listFilterController.setVisibility(true);
						listFilterController.expand(listFilterContainerX, itemPadding, 300, null);
					}
				});
			}
		}, 100);

	}

	/**
	 * Together with dispatchResultAndDismiss this gives two chained 100 ms delays, so the host is
	 * called about 200 ms after the tap.
	 */
	private void dismissModeView() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				dispatchResultAndDismiss();
			}
		}, 100);
	}

	private void dispatchResultAndDismiss() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// With no selection, or a host that does not implement ListModeModifiable, the
				// dialog just closes.
				if (selectedViewId != null && getActivity() instanceof ListModeModifiable) {
					ListModeModifiable listModeModifiable = (ListModeModifiable)getActivity();

					switch (selectedViewId) {
						// Type buttons always request their type, even when it is already active.
						case R.id.modeTimeButton:
							listModeModifiable.changeListType(ListType.MODE_TIME);
							break;
						case R.id.modeConversationButton:
							listModeModifiable.changeListType(ListType.MODE_CONVERSATION);
							break;
						case R.id.modeSenderButton:
							listModeModifiable.changeListType(ListType.MODE_SENDER);
							break;

						case R.id.modeUnreadButton:
							// Filter buttons toggle: clicking the active filter asks for
							// FILTER_NONE; for example, unread is active and unread is tapped, so
							// changeListFilter(FILTER_NONE) is called.
							if (activeListFilter == ListFilter.FILTER_UNREAD) {
								listModeModifiable.changeListFilter(ListFilter.FILTER_NONE);
							} else {
								listModeModifiable.changeListFilter(ListFilter.FILTER_UNREAD);
							}
							break;
						case R.id.modeFlaggedButton:
							if (activeListFilter == ListFilter.FILTER_MARK) {
								listModeModifiable.changeListFilter(ListFilter.FILTER_NONE);
							} else {
								listModeModifiable.changeListFilter(ListFilter.FILTER_MARK);
							}
							break;
						case R.id.modeAttachButton:
							if (activeListFilter == ListFilter.FILTER_ATTACHMENT) {
								listModeModifiable.changeListFilter(ListFilter.FILTER_NONE);
							} else {
								listModeModifiable.changeListFilter(ListFilter.FILTER_ATTACHMENT);
							}
							break;
						case R.id.modeVipButton:
							if (activeListFilter == ListFilter.FILTER_VIP) {
								listModeModifiable.changeListFilter(ListFilter.FILTER_NONE);
							} else {
								listModeModifiable.changeListFilter(ListFilter.FILTER_VIP);
							}
							break;
						default:
							break;
					}
				}

				// Runs from a delayed post, possibly after the activity has saved its state, so
				// dismissAllowingStateLoss is used instead of dismiss.
				dismissAllowingStateLoss();
			}
		}, 100);
	}

	/**
	 * Buttons are passed to the controller in the order time, conversation, sender, and only the
	 * available ones are included.
	 */
	private DynamicLayoutControllable getListTypeLayoutController() {
		AvailableModes availableModes = calculateAvailableModes(activeFolderSN, activeListType);

		List<View> listTypeViewList = new ArrayList<View>();
		if (availableModes.isAvailable(ListType.MODE_TIME)) {
			listTypeViewList.add(modeTimeButton);
		}
		if (availableModes.isAvailable(ListType.MODE_CONVERSATION)) {
			listTypeViewList.add(modeConversationButton);
		}
		if (availableModes.isAvailable(ListType.MODE_SENDER)) {
			listTypeViewList.add(modeSenderButton);
		}

		return DynamicLayoutController.of(DynamicLayoutController.Direction.TO_BOTTOM, containerView,
			listTypeViewList.toArray(new View[] {}));
	}

	/**
	 * Filter buttons are passed in the order VIP, attachment, flagged, unread, skipping the ones
	 * that are not available.
	 */
	private DynamicLayoutControllable getListFilterLayoutController() {
		AvailableModes availableModes = calculateAvailableModes(activeFolderSN, activeListType);
		List<View> listFilterViewList = new ArrayList<View>();
		if (availableModes.isAvailable(ListFilter.FILTER_VIP)) {
			listFilterViewList.add(modeVipButton);
		}
		if (availableModes.isAvailable(ListFilter.FILTER_ATTACHMENT)) {
			listFilterViewList.add(modeAttachButton);
		}
		if (availableModes.isAvailable(ListFilter.FILTER_MARK)) {
			listFilterViewList.add(modeMarkButton);
		}
		if (availableModes.isAvailable(ListFilter.FILTER_UNREAD)) {
			listFilterViewList.add(modeUnreadButton);
		}

		return DynamicLayoutController.of(DynamicLayoutController.Direction.TO_LEFT, containerView,
			listFilterViewList.toArray(new View[] {}));
	}

	/**
	 * Starts with every type and every filter, then removes those the folder does not support. For
	 * example FOLDER_TRASH keeps time and sender with all four filters, and FOLDER_DRAFT keeps
	 * only time with just the flagged filter.
	 */
	private AvailableModes calculateAvailableModes(int folderSn, ListType activeListType) {
		Set<ListType> listTypes = new HashSet<ListType>();
		listTypes.add(ListType.MODE_TIME);
		listTypes.add(ListType.MODE_CONVERSATION);
		listTypes.add(ListType.MODE_SENDER);
		switch (folderSn) {
			case FolderUtils.FOLDER_MY_NAME_DOMAIN:
			case FolderUtils.FOLDER_VIP:
			case FolderUtils.FOLDER_ATTCHMENT:
			case FolderUtils.FOLDER_SENT_TO_ME:
			case FolderUtils.FOLDER_FLAGGED:
			case FolderUtils.FOLDER_UNREAD:
			case FolderUtils.FOLDER_SENT:
			case FolderUtils.FOLDER_TRACKING:
			case FolderUtils.FOLDER_DRAFT:
			case FolderUtils.FOLDER_WRITE_TO_ME:
				listTypes.remove(ListType.MODE_CONVERSATION);
				listTypes.remove(ListType.MODE_SENDER);
				break;
			case FolderUtils.FOLDER_TRASH:
			case FolderUtils.FOLDER_SPAM:
				listTypes.remove(ListType.MODE_CONVERSATION);
				break;
			default:
				// folder serial numbers from 10000000 up
				if (folderSn >= FolderUtils.FOLDER_WRITE_TO_ME_SUB_BASESN) {
					listTypes.remove(ListType.MODE_CONVERSATION);
					listTypes.remove(ListType.MODE_SENDER);
				}
		}

		Set<ListFilter> listFilters = new HashSet<ListFilter>();
		listFilters.add(ListFilter.FILTER_VIP);
		listFilters.add(ListFilter.FILTER_ATTACHMENT);
		listFilters.add(ListFilter.FILTER_MARK);
		listFilters.add(ListFilter.FILTER_UNREAD);
		// Filters are trimmed on their own; FOLDER_TRACKING keeps attachment and flagged, and
		// FOLDER_SENT drops only VIP.
		switch (folderSn) {
			case FolderUtils.FOLDER_SENT:
			case FolderUtils.FOLDER_WRITE_TO_ME:
				listFilters.remove(ListFilter.FILTER_VIP);
				break;
			case FolderUtils.FOLDER_TRACKING:
				listFilters.remove(ListFilter.FILTER_VIP);
				listFilters.remove(ListFilter.FILTER_UNREAD);
				break;
			case FolderUtils.FOLDER_DRAFT:
				listFilters.remove(ListFilter.FILTER_VIP);
				listFilters.remove(ListFilter.FILTER_UNREAD);
				listFilters.remove(ListFilter.FILTER_ATTACHMENT);
				break;
			default:
				// Folders at or above the same base lose only the VIP filter, as
				// FOLDER_WRITE_TO_ME does.
				if (folderSn >= FolderUtils.FOLDER_WRITE_TO_ME_SUB_BASESN) {
					listFilters.remove(ListFilter.FILTER_VIP);
				}
		}

		return new AvailableModes(listTypes, listFilters);
	}

	/**
	 * Wraps the two sets passed in, which are stored by reference and not copied; the field
	 * initializers are replaced by the constructor.
	 */
	private static class AvailableModes {
		private Set<ListType> availableTypes = new HashSet<ListType>();
		private Set<ListFilter> availableFilters = new HashSet<ListFilter>();

		public AvailableModes(Set<ListType> availableTypes, Set<ListFilter> availableFilters) {
			this.availableTypes = availableTypes;
			this.availableFilters = availableFilters;
		}

		public boolean isAvailable(ListType type) {
			return availableTypes.contains(type);
		}

		public boolean isAvailable(ListFilter filter) {
			return availableFilters.contains(filter);
		}
	}
}
