/*
 * Supplies the English text and settings for a document viewer as one fixed table of key/value
 * string pairs. The table holds command labels, prompts, error messages and document property
 * names. It also holds image paths, display timeouts, switches for which send channels are
 * offered, and the path of the help file. ResourceBase gets the table through getContents, and
 * each row holds a key first and its value second. Nothing is computed here: every value, numbers
 * and flags included, is a string literal.
 */
package com.synevio.pdfviewer.resources;

import com.synevio.comp4me.ResourceBase;

/**
 * Subclass whose only work is to give getContents the table below; every lookup by key is left to
 * ResourceBase.
 */
public class PdfViewer extends ResourceBase {

	/**
	 * Static, so every instance shares one table. Numeric settings such as splash.timeout (4000)
	 * and errormsg.timeout (3000) are stored as text, and so are the send.irda, send.bluetooth and
	 * send.usb switches ("true" or "false"), so whoever reads them must parse the string. Image
	 * and help entries are paths beginning with a slash, while application.icon sits under
	 * /resources/. The key table.label occurs in two rows, both with the text "Table", so either
	 * row gives the same label.
	 */
	private static String[][] resourceEntries = {  { "application.title", "PdfViewer" }, {
		"select.label", "Select" }, { "exit.label", "Exit" }, { "filesystems.label",
		"File systems:" }, { "find.label", "Find/Go" }, { "send.label", "Send" }, { "increaseFontSize.label",
		"Enlarge font " }, { "decreaseFontSize.label", "Reduce font" }, { "autoScroll.label", "Auto Scroll" }, { "fullScreen.label",
		"Full-screen (*)" }, { "gotoBegin.label", "Go to Top (1)" }, { "gotoEnd.label", "Go to End (0)" }, { "headerFootnote.label",
		"Header/footnote" }, { "closeDocument.label", "Close document" }, { "quit.label", "Quit" }, { "cancel.label",
		"Cancel" }, { "irda.label", "IrDA" }, { "bluetooth.label", "Bluetooth" }, { "usb.label", "USB" }, { "sendConfirm.title",
		"Send Document" }, { "sendConfirm.label", "Send Successful" }, { "sendFail.label", "Send Failed" }, { "findPrompt.label",
		"Text to Find:" }, { "documentInfo.label", "Document Info" }, { "help.label", "Help" }, { "back.label", "Back" },

	{ "emptySpreadSheetOrWorksheet.msg", "Empty Spreadsheet" }, { "viewCellContent.label", "See cell content" }, {
		"generalView.label", "General view (1)" }, { "openSheet.label", "Open sheet (0)" }, { "settings.label", "Settings" }, {
		"delete.label", "Delete" }, { "rename.label", "Rename" }, { "about.label", "About" },

	{ "skip.label", "Skip" }, { "loading.label", "Loading" }, { "textNotFound.msg", "Text Not Found" }, { "resume.label",
		"Resume" }, { "fontSize.label", "Font Size" }, { "fileLoadError.msg", "Can't Load Document" }, {
		"internalError.msg", "Internal Error" }, {"fatalError.msg","Fatal Error Application Will Close"}, { "newName.label", "New Name" }, {
		"sheetLoadError.msg", "Error Loading Worksheet" }, { "unknownGraphicFormat.msg",
		"Unknown Graphic Format Found" }, { "unsupportedFeature.msg", "Unsupported Feature" }, { "table.label",
		"Table" }, { "graphic.label", "Graphic" }, { "abort.label", "Abort" }, { "version.label", "Version" }, {
		"noDocumentInfo.msg", "No Document Info" }, { "operationFailed.msg", "Operation Failed" }, { "unknownFileFormat.msg",
		"Unknown File Format" }, { "deleteDir.msg", "Can't Delete Directory" }, { "bigSize.msg", "Size Too Large" }, {
		"loadingDocument.msg", "Loading Document" }, { "yes.label", "Yes" }, { "no.label", "No" }, { "areYouSure.label",
		"Are You Sure?" }, { "cannotDisplayGraphic.msg", "Cannot Display" }, { "email.label", "Email" }, { "mms.label", "MMS" },
		{ "notAvailable.msg", "Not Available" }, { "pleaseWait.msg", "Please Wait" }, { "documents.label",
		"Documents" }, { "worksheet.label", "Worksheet" }, { "Workbook.label", "Workbook" }, { "document.label",
		"Document" }, { "corruptedDocument.msg", "Document is Corrupted" }, { "invalidEntry.msg", "Invalid Entry" }, {
		"pageNotFound.msg", "Page Not Found" }, { "paragraph.msg", "Paragraph" }, { "table.label",
		"Table" }, { "graph.label", "Graph" }, { "image.label", "Image" }, { "confirmDelete.msg", "Delete?" }, {
		"confirmRename.msg", "Rename?" }, { "showCellInfo.label", "Show cell info" }, { "showRowCol.label",
		"Show row/col" }, { "showSheetName.label", "Show sheet name" }, { "appname.prop", "Application Name" }, {
		"author.prop", "Author" }, { "charcount.prop", "Character Count" }, { "comments.prop", "Comments" }, {
		"creationDate.prop", "Creation Date" }, { "editTime.prop", "Edit Time" }, { "keywords.prop",
		"Keywords" }, { "lastauthor.prop", "Last Saved By" }, { "lastprinted.prop", "Last Printed" }, {
		"lastsave.prop", "Date Last Saved" }, { "pagecount.prop", "Page Count" }, { "revnumber.prop",
		"Revision Number" }, { "security.prop", "Security" }, { "subject.prop", "Subject" }, { "template.prop",
		"Template" }, { "title.prop", "Title" }, { "wordcount.prop", "Word Count" }, { "ok.label", "OK" }, {
		"error.label", "Error" }, { "notfound.label", "Not Found" },

	{ "directoryImage", "/directory.png" }, { "excelFileImage", "/excelFile.png" }, { "wordFileImage",
		"/wordFile.png" },

	{ "splash.image", "/DocViewer.png" }, { "splash.text", "" }, { "sendConfirm.image", "/sendConfirm.png" }, {
		"splash.timeout", "4000" }, { "errormsg.timeout", "3000" }, { "application.version", "1.0" },
			{ "application.emailaddress", "viewer@vendor.example" }, { "application.icon",
		"/resources/icon_32.png" }, { "imageText.image", "/image.png" }, {"imageText.highlight.image", "/image-hilite.png"},

	{ "table.image", "/table.png" }, {"table.highlight.image", "/table-hilite.png"},

	{ "send.irda", "false" }, { "send.bluetooth", "true" }, { "send.usb", "false" },

	{ "size.prop", "Size" }, {"brokenImageText.image", "/broken-image.png"},
			{"brokenImageText.highlight.image", "/broken-image-hilite.png"},{"help.file","/help/help.xml"}
			};

	/**
	 * Returns the same static array on every call, not a copy, so a change made through the
	 * returned array would be seen by every later lookup on any instance.
	 */
	protected Object[][] getContents() {
		return resourceEntries;
	}
}
