package com.synevio.comp4me.explorer;

import com.fenvedex.j2me.logging.Logger;
import com.fenvedex.j2megui.common.Closeable;
import com.fenvedex.j2megui.common.Navigator;
import com.siemens.mp.io.file.FileConnection;
import com.siemens.mp.io.file.FileSystemRegistry;
import com.synevio.comp4me.ConfirmAlert;
import com.synevio.comp4me.HelpScreen;
import com.synevio.comp4me.Resources;
import com.synevio.comp4me.docviewer.DocumentListScreen;
import com.synevio.pdfviewer.AboutScreen;
import com.synevio.pdfviewer.PdfDocumentView;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Stack;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

/**
 * FileBrowserScreen is used to browse resources via the generic connection framework.
 */
public class FileBrowserScreen extends List implements CommandListener
{
	//-Vars

	/**
	 * <code>Logger</code> reference for this class.
	 */
	private final static Logger logger = Logger.getLogger(FileBrowserScreen.class);

	/**
	 * Root path prepended to all browsed folders.
	 */
	private String rootPath = null;

	/**
	 * Stack container used to keep track of browsed folders.
	 */
	private Stack pathStack = null;

	/**
	 * Array of references to <code>FileTypeHandler</code> objects containing links
	 * for particular file-type handling.
	 */
	private FileTypeHandler[] handlers = null;

	/**
	 * When true files of all types are shown. When false only handled file types
	 * are shown.
	 */
	private boolean showAll = true;

	/**
	 * File icon.
	 */
	private Image fileIcon = null;

	/**
	 * Drive icon.
	 */
	private Image driveIcon = null;

	/**
	 * Folder icon.
	 */
	private Image folderIcon = null;

	/**
	 * Current selection command.
	 */
	private Command selectCommand = null;
	private Command helpCommand = null;
	private Command aboutCommand = null;
	private Command quitCommand = null;
	private Command backCommand = null;

	/**
	 * Infornmation Command
	 */
	private Command infoCommand = null;

	/**
	 * Determines presence of commands.
	 */
	private boolean withCommands = true;

	/**
	 * HelpScreen instance.
	 */
	HelpScreen helpScreen = null;

	//-Methods

	/**
	 * Constructor. Initializes directory list form using parameter.
	 *
	 * @param title
	 * @param rootPath
	 * @param fileTypeHandlers
	 * @param withCommands when true the menu commands are added to the list.
	 */
	public FileBrowserScreen(String title, String rootPath, FileTypeHandler[] fileTypeHandlers, boolean withCommands)
	{
		super(title, List.IMPLICIT);

		pathStack = new Stack();
		this.rootPath = rootPath;
		// Append a dir separator to avoid simple mistakes
		if (this.rootPath != null)
		{
			// The trailing slash lets folder names be appended directly, e.g. "e:" becomes "e:/",
			// then "e:/Docs/".
			if (!this.rootPath.endsWith("/"))
			{
				this.rootPath = this.rootPath + "/";
			}
		} else
		{
			// A null root becomes "". With an empty stack, refresh then lists the file system
			// roots.
			this.rootPath = "";
		}

		this.handlers = fileTypeHandlers;

		this.withCommands = withCommands;
		if (this.withCommands)
		{
			// Priorities set the menu order, from select at 10 to quit at 100.
			selectCommand = new com.siemens.mp.lcdui.Command(Resources.getString("select.label"), Command.OK, 10, Resources.backIcon);
			helpCommand = new Command(Resources.getString("help.label"), Command.ITEM, 70);
			infoCommand = new Command(Resources.getString("documentInfo.label"), Command.ITEM, 75);
			aboutCommand = new Command(Resources.getString("about.label"), Command.ITEM, 80);
			// The label is empty. commandAction matches BACK commands by type, not by identity.
			backCommand = new Command("", Command.BACK, 90);
			quitCommand = new Command(Resources.getString("quit.label"), Command.EXIT, 100);

			setSelectCommand(selectCommand);

			//-- Add additional menu commands
			addCommand(quitCommand);
			addCommand(infoCommand);
			addCommand(helpCommand);
			addCommand(aboutCommand);
			addCommand(backCommand);

			// Without commands no listener is set, so activating an entry does nothing.
			setCommandListener(this);
		}
	}

	/**
	 * Populates the list with data from the current path.
	 */
	public void refresh()
	{
		// Pupulate the list with values.
		deleteAll();

		String currPath = currentPath();

		// If we are a drive root get the roots, otherwise list subdirs.
		Enumeration entries;
		String root;
		// This is reached only when rootPath is "" and no folder has been entered.
		if (currPath.equals(""))
		{
			root = null;
			entries = FileSystemRegistry.listRoots();
			while (entries.hasMoreElements())
			{
				root = (String)entries.nextElement();
				append(root, driveIcon);
			}
		} else
		{
			FileConnection fc = null;
			String entryName;
			try
			{
				fc = (FileConnection)Connector.open(new StringBuffer().append("file:///").append(currPath).toString());
				if (fc.exists())
				{
					if (fc.isDirectory())
					{
						entryName = null;

						// Passing false leaves hidden entries out of the listing.
						entries = fc.list("*", false);
						while (entries.hasMoreElements())
						{
							entryName = ((String)entries.nextElement());
							if (handlers == null)
							{
								// Entry names ending in "/" are folders. commandAction relies on
								// the same suffix.
								if (entryName.endsWith("/"))
								{
									append(entryName, folderIcon);
								} else
								{
									append(entryName, fileIcon);
								}
							} else // Check all handlers
							{
								// With handlers, folders are always listed and files only when a
								// handler matches. The first match supplies the icon.
								if (entryName.endsWith("/"))
								{
									append(entryName, folderIcon);
								} else
								{
									for (int it = 0; it < handlers.length; it++)
									{
										if (handlers[it].matches(entryName))
										{
											append(entryName, handlers[it].getIcon());
											break;
										}
									}
								}
							}
						}
					}
				}
			} catch (IOException io)
			{
				//-- Listing failed; ignored
			} finally
			{
				// The connection is closed whether listing succeeded or failed. A failed listing
				// leaves the list empty or partial.
				try
				{
					if (fc != null)
					{
						fc.close();
						fc = null;
					}
				} catch (IOException io)
				{}
			}
		}
	}

	/**
	 * Allows the user to configure the drive icon to be displayed by this class.
	 *
	 * @param icon Reference to the icon representing a 'drive' as an <code>Image</code>
	 */
	public void setDriveIcon(Image icon)
	{
		driveIcon = icon;
	}

	/**
	 * Allows the user to configure the folder icon to be displayed by this
	 * class.
	 *
	 * @param icon Reference to the icon representing a 'folder' as an <code>Image</code>
	 */
	public void setFolderIcon(Image icon)
	{
		folderIcon = icon;
	}

	/**
	 * Allows the user to configure the file icon to be displayed by this class.
	 *
	 * @param icon Reference to the icon representing a 'file' as an <code>Image</code>
	 */
	public void setFileIcon(Image icon)
	{
		fileIcon = icon;
	}

	/**
	 * Callback implementation used to handle events generated from the component's
	 * MenuItems.
	 *
	 * @param c
	 * @param d
	 */
	public void commandAction(Command c, Displayable d)
	{
		//-- Back: leave the current folder
		if (c.getCommandType() == Command.BACK)
		{
			// Any BACK-type command goes up one folder. At the top level it just refreshes.
			goUp();
		} else if (c == quitCommand)
		{
			// The midlet is closed only on confirmation. It must implement Closeable or the cast
			// fails.
			Navigator.push(new ConfirmAlert(Resources.getString("quit.label"),
											Resources.getString("areYouSure.label"),
											null,
											AlertType.CONFIRMATION,
											Resources.getString("yes.label"),
											Resources.getString("no.label"))
			{
				protected void onConfirm()
				{
					((Closeable)Navigator.getMidlet()).close();
				}
			});
		} else if (c == helpCommand)
		{
			// Built once and reused. If its load failed, the help command does nothing.
			if (helpScreen == null)
			{
				helpScreen = new HelpScreen();
			}

			//-- Invoke the help screen only if the load succeeded
			if (!helpScreen.loadFailed)
			{
				Navigator.push(helpScreen);
			}

		} else if (c == selectCommand && size() > 0)
		{
			// The size check keeps getSelectedIndex from returning -1 on an empty list.
			String selected = selectedName();
			if (selected.endsWith("/"))
			{
				enterFolder(selected);
			} else
			{
				// Check if we can handle this
				FileTypeHandler handler = findHandler();
				if (handler != null)
				{
					// Files with no matching handler are ignored.
					handler.open(currentPath(), selected);
				}
			}
		} else if (c == aboutCommand)
		{
			Navigator.push(new AboutScreen());
		} else if (c == infoCommand && size() > 0)
		{
			String selected = selectedName();
			if (selected.endsWith("/"))
			{
				// Info is offered only for files. The warning shows for 2000 ms.
				Navigator.showAlert("", Resources.getString("notAvailable.msg"), 2000, AlertType.WARNING);
			} else
			{
				// The screen is pushed before loading starts, so the progress dialog lands on top
				// of it.
				DocumentListScreen contentscreen = new DocumentListScreen(new PdfDocumentView(currentPath(), selected, true));
				Navigator.push(contentscreen);
				contentscreen.showLoading();
			}
		}
	}

	/**
	 * Pushes the specified folder name on the stack and refreshes the directory
	 * list form.
	 *
	 * @param path Folder name to be pushed on the stack and included in the browsing
	 */
	public void enterFolder(String path)
	{
		// The name should end in "/" so that currentPath stays well formed.
		pathStack.push(path);
		refresh();
	}

	/**
	 * Pops the last folder and refreshes the directory listing.
	 */
	public void goUp()
	{
		//-- Already at the top level: nothing to pop
		if (!pathStack.empty())
		{
			// At the top level nothing is popped, but the list is still refreshed.
			pathStack.pop();
		}
		refresh();
	}

	/**
	 * Gets the current full path.
	 */
	public String currentPath()
	{
		if (pathStack.empty())
		{
			return rootPath;
		}
		// With rootPath "e:/" and stack "Docs/", "Old/", the result is "e:/Docs/Old/".
		StringBuffer pathBuffer = new StringBuffer(rootPath);

		Enumeration entries = pathStack.elements();
		while (entries.hasMoreElements())
		{
			pathBuffer.append((String)entries.nextElement());
		}

		return pathBuffer.toString();
	}

	/**
	 * Gets the name of the currently selected entry.
	 */
	public String selectedName()
	{
		// Returns the label of the selected row. Callers check size() first, because the index is
		// -1 on an empty list.
		return getString(getSelectedIndex());
	}

	/**
	 * Returns the <code>FileTypeHandler</code> capable of handling the selected file.
	 *
	 * @return <code>FileTypeHandler</code> that can handle selected item or null if no handler can be found.
	 */
	public FileTypeHandler findHandler()
	{
		String selected = selectedName();
		FileTypeHandler ret = null;

		// Check all handlers
		if (handlers != null)
		{
			// The first match in array order wins, the same rule refresh uses to pick icons.
			for (int it = 0; it < handlers.length; it++)
			{
				if (handlers[it].matches(selected))
				{
					ret = handlers[it];
					break;
				}
			}
		}
		return ret;
	}

}
