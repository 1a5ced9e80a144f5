package com.synevio.comp4me.docviewer;

import com.fenvedex.j2me.logging.Logger;
import com.fenvedex.j2megui.common.Navigator;
import com.synevio.comp4me.Resources;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Spacer;
import javax.microedition.lcdui.TextField;

/**
 * Search form.
 *
 */
public class FindForm extends Form implements CommandListener {
    
    /** Logger. */
    private static Logger log =
        Logger.getLogger(FindForm.class);
    
    /** No action. */
    public static int RESULT_NONE = 0;
    /** Found. */
    public static int RESULT_FOUND = 1;
    /** Not found. */
    public static int RESULT_NOT_FOUND = 2;
    
    /** Operation result. */
    private int result = RESULT_NONE;
    /** Search text. */
    private String searchText = "";
    /** Input field. */
    private TextField input;
    /** Cancel command. */
    private Command cancelCommand = null;
    /** Find command. */
    private Command findCommand = null;
    /** Document for search. */
    private Document document = null;
    /** Current text page. */
    private TextPage matchItem = null;
    /**
     * The span of matchItem that contains matchOffset, refreshed after every hit.
     */
    private TextSpan matchRange = null;
    /** Current match offset. */
    private int matchOffset = 0;

    /**
     * Constructor.
     *
     * @param title title
     * @param document document
     */
    public FindForm(final String title,
                    final Document document) {
        super(title);
        
        this.document = document;

        input = new TextField(Resources.getString("findPrompt.label"),
            "", 15, TextField.ANY);

        append(new Spacer(getWidth(), 5));
        append(input);

        findCommand = new com.siemens.mp.lcdui.Command(
            Resources.getString("find.label"),
            Command.OK, 90,
            Resources.backIcon);
        cancelCommand = new Command(
            "", Command.BACK, 2);

        addCommand(findCommand);
        addCommand(cancelCommand);
        setCommandListener(this);
    }

    /** {@inheritDoc} */
    public void commandAction(
            final Command c, final Displayable d) {

        // Commands are told apart by type, not by identity, which is why the cancel command can
        // have an empty label.
        if (c.getCommandType() == Command.BACK) {
            result = RESULT_NONE;
            Navigator.pop();
        } else if (c.getCommandType() == Command.OK) {
            String oldSearchText = searchText;
            // Lower-cased to match the lower-cased page text, which makes the search
            // case-insensitive.
            searchText = input.getString().toLowerCase();
            // Empty input closes the form with no result. Because searchText becomes "", the next
            // non-empty input starts a new search.
            if (searchText.equals("")) {
                result = RESULT_NONE;
                Navigator.pop();
                return;
            }

            // search start
            if (!searchText.equals(oldSearchText)) {
                // search from current page
                matchItem = document.getCurrent();
                matchOffset = 0;
                
                // A missing page, or one still loading, ends the search with no result.
                if (matchItem == null || !matchItem.isClosed()) {
                    result = RESULT_NONE;
                    Navigator.pop();
                    return;
                }
            }
            
            if (searchNext()) {
                result = RESULT_FOUND;
            } else {
                result = RESULT_NOT_FOUND;
            }
            Navigator.pop();
        }
    }

    /**
     * Searches next occurence. Search forward from current position, then
     * from the beginning up to the current item.
     * @return true if next occurence has been found
     */
    private boolean searchNext() {

        // The search always restarts from the document's current page, not from the page of the
        // previous match.
        matchItem = document.getCurrent();
        if (matchItem == null) {
            return false;
        }

        final TextPage currentItem = matchItem;
        // The + 1 skips the previous hit; a match at 12 resumes the search at 13. On a fresh
        // search this means a match at offset 0 of the current page is found only by the
        // wrap-around pass.
        final int currentOffset = matchOffset + 1;
        
        // search forward
        if (searchForward(currentItem, currentOffset)) {
            return true;
        }

        // search from the beginning
        if (searchFromBeginning(currentItem, currentOffset)) {
            return true;
        }

        return false;
    }

    /**
     * @param current current item
     * @param currentOffset current item offset
     * @return true if found
     */
    private boolean searchForward(final TextPage current, final int currentOffset) {

        TextPage item;
        int resultOffset;
        int offset = currentOffset; // searching offset
        // indexOfChild gives the item's position in its own parent, so this is the current page's
        // index. getChild below assumes that parent is the document.
        final int index = current.indexOfChild(current);
        final int count = current.getSiblingCount();

        for (int i = index; i < count; i++) {

            item = (TextPage) document.getChild(i);
            // The search stops at the first page that is not closed; pages after it are never
            // searched.
            if (!item.isClosed()) {
                return false;
            }

            if ((resultOffset = item.getText().toLowerCase()
                    .indexOf(searchText, offset)) != -1) {

                // found
                matchOffset = resultOffset;
                matchItem = item;
                updateMatchRange();
                return true;
            }
            
            // Only the first page searched uses the start offset; later pages are searched from 0.
            offset = 0;
        }

        return false;
    }

    /**
     * @param current current item
     * @param currentOffset current item offset
     * @return true if found
     */
    private boolean searchFromBeginning(final TextPage current, final int currentOffset) {

        TextPage item;
        int resultOffset;
        final int index = current.indexOfChild(current);

        // Wraps around from the first page up to and including the current page.
        for (int i = 0; i <= index; i++) {

            item = (TextPage) document.getChild(i);
            if (!item.isClosed()) {
                return false;
            }

            if ((resultOffset = item.getText().toLowerCase()
                    .indexOf(searchText, 0)) != -1) {

                // in the same item, but outside start
                if (item == current
                        && (resultOffset == -1 || resultOffset > currentOffset)) {
                    return false;
                }

                // found inside other item
                matchOffset = resultOffset;
                matchItem = item;
                updateMatchRange();
                return true;
            }
            
            // in the same item, but we not found it
            if (item == current) {
                return false;
            }
        }

        return false;
    }
    
    /**
     * matchItem must be non-null here.
     */
    private void updateMatchRange() {
        matchRange = matchItem.findSpanAt(matchOffset);
    }

    /**
     * @return search text
     */
    public String getSearchText() {
        return searchText;
    }

    /**
     * @return result
     */
    public int getResult() {
        return result;
    }
    
    public int getMatchOffset() {
        return matchOffset;
    }
    
    public TextPage getMatchItem() {
        return matchItem;
    }
    
    public TextSpan getMatchRange() {
        return matchRange;
    }
}
