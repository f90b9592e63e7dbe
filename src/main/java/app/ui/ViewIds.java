/*
 * Aliases of generated view ids that dialogs look up with findViewById. Each must exist in the
 * layout the dialog inflates, because the lookup then returns null and the cast or click setup
 * that follows it would throw.
 */
package app.ui;

import elmelio.bcheckers.R;

/**
 * View ids used by the dialogs and activities.
 */
public final class ViewIds
{
	public static final int header = R.id.header;
	public static final int message = R.id.message;
	public static final int dialogButtonA = R.id.dialogButtonA;
	public static final int dialogButtonB = R.id.dialogButtonB;
	public static final int boxDontShowAgain = R.id.boxDontShowAgain;
	public static final int hintImage = R.id.hintImage;
	public static final int btnDownload = R.id.btnDownload;
	public static final int btnCancel = R.id.btnCancel;
	public static final int title = R.id.title;
	public static final int description = R.id.description;
	public static final int dialogButtonOK = R.id.dialogButtonOK;
	public static final int LoadGamePanel = R.id.LoadGamePanel;
	public static final int dialogButtonCancel = R.id.dialogButtonCancel;
	public static final int dialogButtonReset = R.id.dialogButtonReset;
	/**
	 * inputName, categoryList, inputCategory, btnAddCategory, dialogButtonOK and
	 * dialogButtonCancel are the views ListInputDialog looks up in list_input_dialog.
	 */
	public static final int inputName = R.id.inputName;
	public static final int categoryList = R.id.categoryList;
	public static final int inputCategory = R.id.inputCategory;
	public static final int btnAddCategory = R.id.btnAddCategory;
	public static final int button_scan = R.id.button_scan;
	public static final int paired_devices = R.id.paired_devices;
	public static final int new_devices = R.id.new_devices;
	public static final int title_paired_devices = R.id.title_paired_devices;
	public static final int title_new_devices = R.id.title_new_devices;
	public static final int title_header = R.id.title_header;
}
