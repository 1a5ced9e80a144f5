package com.synevio.comp4me.docviewer;

import com.fenvedex.j2me.logging.Logger;
import com.fenvedex.j2megui.common.Navigator;
import com.synevio.comp4me.LoadingCanvas;
import com.synevio.comp4me.Resources;
import com.synevio.j2me.util.Event;
import com.synevio.j2me.util.EventListener;
import com.synevio.j2me.util.EventSource;

import java.util.Vector;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * Displays the document info of a Document: its properties, each with its value.
 */
public class DocumentListScreen extends List implements CommandListener, EventListener
{
	/**
	 * A <code>Logger</code> instance for this class.
	 */
	private Logger logger = Logger.getLogger(DocumentListScreen.class);

	/**
	 * Dialog displayed while the document is loaded.
	 */
	private LoadingCanvas progressDialog = null;

	/**
	 * screen displayed to the user if requested.
	 */
	private DismissibleForm previewForm = null;

	/**
	 * Cached entries from <code>source</code>.
	 */
	private Vector entries = null;

	/**
	 * <code>Document</code> whose info is of
	 * interest to the user.
	 */
	private Document source = null;

	/**
	 * <code>Command</code> handling
	 */
	private Command cancelCommand = null;
	private Command selectCommand = null;
	private Command backCommand = null;

	/**
	 * Constructor is passed the document open and represented by the
	 * provided <code>Document</code>-subclass object.
	 *
	 * @param doc Document whose info is listed.
	 */
	public DocumentListScreen(Document doc)
	{
		// The title starts empty because the document name is set just below. IMPLICIT makes
		// activating a row fire the select command.
		super("", List.IMPLICIT);
		source = doc;
		// Registers for load events; onEvent depends on this to swap the commands and fill the
		// list.
		source.addListener(this);

		setTitle(doc.getName());
		// This command is of type BACK, so while loading it goes through the BACK branch of
		// commandAction and cancels the document.
		cancelCommand = new com.siemens.mp.lcdui.Command(Resources.getString("cancel.label"),
									Command.BACK, 1,
									Resources.cancelIcon);
		selectCommand = new com.siemens.mp.lcdui.Command(Resources.getString("select.label"),
									Command.OK, 2,
									Resources.backIcon);
		// The label is empty. Because it is also of type BACK, it takes the same cancel path as
		// cancelCommand.
		backCommand = new Command("", Command.BACK, 3);

		// Until loading ends, activating a row means cancel. onEvent later replaces this with
		// selectCommand.
		setSelectCommand(cancelCommand);
		setCommandListener(this);
	}

	/**
	 * Displays a form indicating to the user that document is being
	 * loaded.
	 */
	public void showLoading()
	{
		// onCancel does nothing. Cancelling reaches this screen through commandAction, because the
		// dialog's listener is set just below.
		progressDialog = new LoadingCanvas(Resources.getString("application.title"))
		{
			protected void onCancel()
			{
			}
		};
		progressDialog.setCommandListener(this);

		//-- Push the progress dialog to the stack, document loading
		//	 screens can not be so easily replaced
		Navigator.push(progressDialog);

		//-- Start loading the document
		source.onLoad();
	}

	/**
	 * This method is called when the user activates a command of the list.
	 * <p>
	 * Upon a {@code BACK} command the listener is detached and the document is
	 * cancelled. Upon an {@code OK} command a form showing the text
	 * of the entry currently selected in the list is pushed to the navigator.
	 *
	 * @param c  {@code Command } that has caused the event.
	 * @param d  {@code Displayable} object on which the event occurred.
	 * @see Navigator
	 */
	synchronized public void commandAction(Command c, Displayable d)
	{
		// Both cancelCommand and backCommand have type BACK, so either one cancels the document.
		// Clearing the listener stops any further commands from arriving.
		if (c.getCommandType() == Command.BACK)
		{ //-- Back command
			setCommandListener(null);

			//-- Cleanup
			source.cancel();
		}
		else if(c.getCommandType() == Command.OK)
		{
			if(source != null)
			{
				// Entries are fetched again on every OK. Row indexes match vector indexes only
				// because populateList appends them in the same order.
				entries = source.getDocumentInfo();
				
				if(entries != null)
				{
					// Each entry is a String[]. Element 0 is the row label and element 1 is the
					// text shown in the form.
					showText(getString(getSelectedIndex()),
							((String[])entries.elementAt(getSelectedIndex()))[1]);
				}
			}
		}
	}

	/**
	 * Populates the <code>List</code> with items obtained from the
	 * source document.
	 */
	private void populateList()
	{
		//-- Retrieve entries to list
		entries = source.getDocumentInfo();

		//-- Ensure we have entries to append
		if (entries != null)
		{
			//-- Append the name of each entry in document order
			for(int i = 0; i < entries.size(); i++)
			{
				// Only element 0 is shown in the list. Element 1 is read when the row is selected.
				append(((String[])entries.elementAt(i))[0], null);
			}
		}
	}

	/**
	 * Displays to the user a <code>Form</code> screen containing
	 * <code>text</code> and titled as by <code>title</code>.
	 *
	 * @param title Form screen title to be used
	 * @param text Form screen text to be used
	 */
	protected final void showText(String title, String text)
	{
		//-- Use the preexisting form (if any, of create a new one)
		if (previewForm == null)
		{
			// The form is created once and reused. deleteAll below removes the previous entry's
			// text.
			previewForm = new DismissibleForm();
		}

		//-- Alter content
		previewForm.deleteAll();
		previewForm.setTitle(title);
		previewForm.append(text);

		//-- Display
		Navigator.push(previewForm);
	}

	/**
	 * Stops the dialog timer and drops the reference. A second call does nothing.
	 */
	private void dismissProgress()
	{
		if (progressDialog != null)
		{
			progressDialog.stopTimer();
			progressDialog = null;
		}
	}

	private void finish(String callerInfo)
	{
		// Errors from disposal are swallowed, so the caller can always go on to clear the stack.
		try
		{
			//-- Dump and close open file (no reason to keep it open)
			dismissProgress();
			source.dispose();
		} catch (Throwable t)
		{
			//-- unwanted error
		}
	}

	/**
	 * Receives the events fired by the document while it is loaded.
	 *
	 * @param source The <code>EventSource</code> calling this callback.
	 * @param event The <code>Event</code> to be processed.
	 */
	public void onEvent(EventSource source, Event event)
	{
		//-- Handle request accordingly
		if (source instanceof Document)
		{
			Document doc = (Document)source;
			// An event that is a DocumentBase marks a finished load.
			if (event instanceof DocumentBase)
			{
				//-- Remove the progress dialog if it is on top
				if (progressDialog == Navigator.peek())
				{
					// Pops only when the dialog is on top, so no other screen is removed.
					Navigator.pop();
				}

				//-- Dismiss ProgressForm and initialize the list itself
				dismissProgress();

				//-- Setup user iteration
				setSelectCommand(selectCommand);
				// The back command replaces the cancel command. Both have type BACK, so
				// commandAction still cancels the document.
				addCommand(backCommand);
				removeCommand(cancelCommand);
				// The listener is set again because a BACK command clears it.
				setCommandListener(this);

				//-- Retrieve information to populate the interface
				populateList();
			} else if (event instanceof ParseErrorEvent)
			{
				// The file is released before the stack is cleared and the alert is shown.
				finish("Parser");

				//-- Clear the screen stack and report the error
				Navigator.clear();
				// The alert stays up for 5000 ms.
				Navigator.showAlert(Resources.getString("error.label"),
									Resources.getString("fileLoadError.msg"),
									5000,
									AlertType.ERROR);
			} else if (event instanceof PlaceholderElement)
			{
				// A PlaceholderElement event aborts the load: the file is released and the stack
				// cleared, with no alert.
				finish("Abort");
				Navigator.clear();
			}
		}
	}
}
