/*
 * Provides the Latvian values for the viewer's resource keys as a static table of key/value string
 * rows, returned to the ResourceBase parent through getContents. Besides translated labels,
 * prompts, error messages and document-property names, the table carries image paths, display
 * timeouts, version data, send-channel flags and a help file path, all held as strings. The class
 * performs no work beyond building this array once when it is initialised. Its keys and non-text
 * values mirror the Lithuanian and Polish classes.
 */
package com.synevio.pdfviewer.resources;

import com.synevio.comp4me.ResourceBase;

/**
 * Localization resources for Latvian.
 *
 */
public class PdfViewer_lv extends ResourceBase {
	
	/**
	 * Rows are {key, value} pairs, and keys are case-sensitive strings, so "Workbook.label" with a
	 * capital W is a different key from a lower-case spelling. "table.label" appears twice with
	 * the same value "Tabula", so either row yields the same text; keep the two in step if the
	 * wording changes. The timeouts "4000" and "3000" and the "true"/"false" send flags are
	 * strings that the reader must parse. Apart from "help.file", which points to the Latvian help
	 * document, every row from "// Icons" down is identical in all three locale classes.
	 */
	private static String [][]	resourceEntries = {
		// Application title
		{ "application.title", "PdfViewer" },

 
        // Labels
        { "select.label", "Paņemt" },
        { "exit.label", "Iziet" },
        { "filesystems.label", "Failu sistēmas:"},
        { "find.label", "Atrast" },
        { "send.label", "Sūtīt" },
        { "increaseFontSize.label", "Palielināt fontu" },
        { "decreaseFontSize.label", "Samazināt fontu" },
        { "autoScroll.label", "Autom.ritināšana"},
        { "fullScreen.label", "Pilnekrāna r.(*)" },
        { "gotoBegin.label", "Iet uz sākumu(1)" },
        { "gotoEnd.label", "Iet uz beigām(0)" },
        { "headerFootnote.label", "Galvene/kājene" },
        { "closeDocument.label", "Aizvērt dok." },
        { "quit.label", "Iziet" },
        { "cancel.label", "Atcelt" },
        { "irda.label", "IrDA" },
        { "bluetooth.label", "Bluetooth" },
        { "usb.label", "USB" },
        { "sendConfirm.title", "Sūtīt dokumentu" },
        { "sendConfirm.label", "Sūtīšana sekmīga" },
        { "sendFail.label", "Neizdevās nosūt." },
        { "findPrompt.label", "Meklēj. teksts:" },
        { "documentInfo.label", "Dokumenta info" },
        { "help.label", "Palīdz." },
        { "back.label", "Atpakaļ" },        
        { "emptySpreadSheetOrWorksheet.msg", "Tukša izklājlapa" },
        { "viewCellContent.label", "Sk. šūnas saturu" },
        { "generalView.label", "Pamatskats (1)" },
        { "openSheet.label", "Atvērt lapu (0)" },
        { "settings.label", "Iestatījumi" },
        { "delete.label", "Dzēst" },
        { "rename.label", "Pārdēvēt" },
        { "about.label", "Par" },
        { "skip.label", "Izlaist" },
        { "loading.label", "Ielādē" },
        { "textNotFound.msg", "Teksts nav atr." },
		{ "resume.label", "Atsākt" },
        { "fontSize.label", "Fonta lielums" },
        { "fileLoadError.msg", "Nevar ielādēt dokumentu" },
        { "internalError.msg", "Iekšēja kļūda" },
        { "newName.label", "Jauns nosaukums" },
        { "sheetLoadError.msg", "Kļūda, ielādējot darblapu" },
        { "unknownGraphicFormat.msg", "Atrasts nezināms grafiskais formāts" },
        { "unsupportedFeature.msg", "Nepiemērots līdzeklis" },
        { "table.label", "Tabula" },
        { "graphic.label", "Grafika" },
        { "abort.label", "Pārtr." },
        { "version.label", "Versija" },
        { "noDocumentInfo.msg", "Nav dokumenta info" },
        { "operationFailed.msg", "Darbība neizdevās" },
        { "unknownFileFormat.msg", "Nezināms faila formāts" },
        { "loadingDocument.msg", "Ielādē dokumentu" },
        { "yes.label", "Jā" },
        { "no.label", "Nē" },
        { "areYouSure.label", "Vai tiešām?" },
        { "cannotDisplayGraphic.msg", "Nevar par. graf." },
        { "email.label", "E-pasts" },
        { "mms.label", "MMS" },
        { "notAvailable.msg", "Nav pieejams" },
        { "pleaseWait.msg", "Lūdzu, gaidiet!" },
        { "documents.label", "Dokumenti" },
        { "worksheet.label", "Darblapa" },
        { "Workbook.label", "Darbgrāmata" },
        { "document.label", "Dokuments" },
        { "corruptedDocument.msg", "Dokuments ir bojāts" },
        { "invalidEntry.msg", "Nederīgs ieraksts" },
        { "pageNotFound.msg", "Lappuse nav atrasta" },
        { "paragraph.msg", "Rindkopa" },
        { "table.label", "Tabula" },
        { "graph.label", "Grafika" },
        { "image.label", "Attēls" },
        { "confirmDelete.msg", "Vai izdzēst?" },
        { "confirmRename.msg", "Vai pārdēvēt?" },
        { "showCellInfo.label", "Rādīt šūnas info" },
        { "showRowCol.label", "Rādīt rindu/kol." },
        { "showSheetName.label", "Rādīt lapas nos." },
		{ "appname.prop", "Progr. nosaukums" },
		{ "author.prop", "Autors" },
		{ "charcount.prop", "Rakstzīmju skaits" },
		{ "comments.prop", "Komentāri" },
		{ "creationDate.prop", "Izveides datums" },
		{ "editTime.prop", "Mainīt laiku" },
		{ "keywords.prop", "Atslēgvārdi" },
		{ "lastauthor.prop", "Pēdējoreiz saglabāja" },
		{ "lastprinted.prop", "Pēdējoreiz drukāts" },
		{ "lastsave.prop", "Pēdējās saglabāšanas datums" },
		{ "pagecount.prop", "Lappušu skaits" },
		{ "revnumber.prop", "Pārskatījuma numurs" },
		{ "security.prop", "Drošība" },
		{ "subject.prop", "Tēma" },
		{ "template.prop", "Veidne" },
		{ "title.prop", "Nosaukums" },
		{ "wordcount.prop", "Vārdu skaits" },
        { "ok.label", "Labi" },
        { "error.label", "Kļūda" },
        { "notfound.label", "Nav atrasts" },
                
        // Icons
        { "directoryImage", "/directory.png" },
        { "excelFileImage", "/excelFile.png" },
        { "wordFileImage", "/wordFile.png" },
        { "splash.image", "/DocViewer.png" },
        { "splash.text", "" },
        { "sendConfirm.image", "/sendConfirm.png" },
        
        // Splash screen
        { "splash.timeout", "4000" },
        { "errormsg.timeout", "3000" },

        // Application
        { "application.version", "1.0" },
        { "application.emailaddress", "support@viewer.example" },
        { "application.icon", "/resources/icon_32.png" },
        
        { "imageText.image", "/image.png" },
        { "imageText.highlight.image", "/image-hilite.png" },
        { "table.image", "/table.png" },
        { "table.highlight.image", "/table-hilite.png" },
        
        // Communication
        { "send.irda", "false" },
        { "send.bluetooth", "true" },
        { "send.usb", "false" },
        
        { "size.prop", "Size" },
        
        { "brokenImageText.image", "/broken-image.png" },
        { "brokenImageText.highlight.image", "/broken-image-hilite.png" },

        // Help file
        { "help.file", "/help/help_lv.xml" }
	};

	/**
	 * @see com.synevio.comp4me.ResourceBase#getContents()
	 */
	protected Object[][] getContents() {
		// Hands back the shared static array directly rather than copying it. Anything a caller
		// writes into a returned row alters the table for every instance for the rest of the run.
		// Because the field's type is String[][] while the method returns Object[][], putting a
		// non-String value into any cell through the returned reference fails with
		// ArrayStoreException.
		return resourceEntries;
	}
}
