/*
 * Menu dialog whose nine layout buttons are filled in order by addButton or addTextButton. A
 * clicked slot is reported to listener; when there is no listener, filter accepts or refuses the
 * slot before the dialog closes. When pageSize is positive, slots from pageSize - 1 onward stay
 * hidden, and a tenth "more" button pages through them, using curButton as the count of filled
 * slots. showWithListener sets the listener, wires the cancel button and shows the dialog.
 */
package app.dialog.menu;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.ui.AppDialog;
import app.R;
import app.util.StringUtils;

public class MenuDialog extends AppDialog {
    /**
     * Bounds the paging loop, which walks slots 0 to maxButtons - 2.
     */
    public int maxButtons = 10;
    /**
     * Next free slot index; after filling, it is the number of slots used.
     */
    public int curButton = 0;
    /**
     * Visible slots per page plus one for the more button; 0 turns paging off.
     */
    public int pageSize = 0;
    public ButtonSelectListener listener = null;
    /**
     * Consulted only when listener is null.
     */
    public ButtonFilter filter = null;
    /**
     * When set, overflow buttons stay hidden and no more button appears.
     */
    public boolean pagingDisabled = false;
    /**
     * Index of the first slot shown on the current page.
     */
    public int pageOffset = 0;

    /**
     * Fills the next slot, or returns null without advancing when all nine are used. A textId of 0
     * or less keeps the layout's text.
     */
    public Button addButton(int textId) {
        Button button = getButton(curButton);

        if (null == button)
            return null;

        // Overflow slots keep their layout visibility and only make the more button appear.
        if (!isOverflowIndex(curButton))
            button.setVisibility(View.VISIBLE);
        else
            showMoreButton();

        if (textId > 0)
            button.setText(textId);

        button.setOnClickListener(new ButtonClickListener(this, curButton, textId));
        curButton++;

        return button;
    }

    /**
     * Works like addButton but with literal text; clicks report textId 0 and the slot index
     * captured when the button was added.
     */
    public Button addTextButton(String textValue) {
        final int buttonId = curButton;
        Button button = getButton(curButton);

        if (null == button)
            return null;

        if (!isOverflowIndex(curButton))
            button.setVisibility(View.VISIBLE);
        else
            showMoreButton();

        button.setText(textValue);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onButtonSelected(buttonId, 0);
                } else if (null != filter) {
                    if (!filter.acceptsButton(buttonId, 0))
                        return;
                } else
                    return;

                dismiss();
            }
        });
        curButton++;

        return button;
    }

    public MenuDialog(Context context) {
        super(context, R.layout.menu_dialog, R.drawable.bkg_control_box);
    }

    /**
     * Shows the tenth button as "more", and each press moves pageOffset on by pageSize - 1.
     * Example with pageSize 5 and 9 slots: pages show 0-3, then 4-7, then 5-8 (offset 8 would run
     * past the end, so it is pulled back to 5), then wrap to 0-3.
     */
    public final void showMoreButton() {
        if (pagingDisabled)
            return;

        final Button button = findViewById(R.id.menuButton10);
        button.setVisibility(View.VISIBLE);
        button.setText(R.string.term_button_more);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageOffset += pageSize - 1;

                if (pageOffset >= curButton)
                    pageOffset = 0;
                else if (pageOffset + pageSize - 1 > curButton) {
                    int last = curButton - 1;
                    pageOffset = last - pageSize + 2;
                }

                // The last slot of the page, which holds pageSize - 1 slots starting at
                // pageOffset.
                int endIndex = pageOffset + pageSize - 2;

                for (int i = 0; i < maxButtons - 1; i++) {
                    if (i < pageOffset || i > endIndex)
                        getButton(i).setVisibility(View.GONE);
                    else
                        getButton(i).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Cancel closes the dialog without telling the listener.
     */
    public void showWithListener(ButtonSelectListener listener) {
        this.listener = listener;

        Button btnCancel = findViewById(R.id.dialogButtonCancel);
        btnCancel.setOnClickListener(new CancelListener(this));

        show();
    }

    /**
     * Maps slots 0-8 to menuButton1-menuButton9. Any other index gives null, which stops addButton
     * and addTextButton.
     */
    public final Button getButton(int buttonId) {
        int id;

        switch(buttonId) {
            case 0: id = R.id.menuButton1; break;
            case 1: id = R.id.menuButton2; break;
            case 2: id = R.id.menuButton3; break;
            case 3: id = R.id.menuButton4; break;
            case 4: id = R.id.menuButton5; break;
            case 5: id = R.id.menuButton6; break;
            case 6: id = R.id.menuButton7; break;
            case 7: id = R.id.menuButton8; break;
            case 8: id = R.id.menuButton9; break;
            default: return null;
        }

        return findViewById(id);
    }

    /**
     * Empty text leaves the description label as the layout has it.
     */
    public void setDescription(String description) {
        if (StringUtils.isEmpty(description))
            return;

        TextView descrLabel = findViewById(R.id.description);
        descrLabel.setText(description);
        descrLabel.setVisibility(View.VISIBLE);
    }

    /**
     * With pageSize 5, slots 0-3 fit the first page and slots from 4 onward overflow; with
     * pageSize 0 no slot overflows.
     */
    public final boolean isOverflowIndex(int index) {
        return pageSize > 0 && index >= pageSize - 1;
    }
}
