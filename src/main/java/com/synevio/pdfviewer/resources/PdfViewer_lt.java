/*
 * Supplies the Lithuanian text for the viewer's labels, messages and document-property names, plus
 * a set of non-text settings, as one static table of two-string rows. The table is built once,
 * when the class is initialised, and getContents hands it to the ResourceBase parent. Each row
 * pairs a key such as "find.label" with its value. The same keys appear in the Latvian and Polish
 * classes, so the three tables line up key for key.
 */
package com.synevio.pdfviewer.resources;

import com.synevio.comp4me.ResourceBase;

/**
 * Localization resources for Lithuanian.
 *
 */
public class PdfViewer_lt extends ResourceBase {
	
	/**
	 * Each inner array holds exactly two strings: the key first, the value second. Values that are
	 * used as numbers or flags, such as "splash.timeout" = "4000" or "send.bluetooth" = "true",
	 * are stored as text, so the code that reads them must convert them to int or boolean.
	 * "table.label" occurs twice, both times as "Lentelė", so whichever of the two rows a lookup
	 * lands on, the result is the same; if one is edited, edit both. The rows from "// Icons" to
	 * the end match the other locale classes exactly, except "help.file", which names the
	 * Lithuanian help document. A shared value changed here alone leaves the other languages on
	 * the old value.
	 */
	private static String [][]	resourceEntries = {
		// Application title
		{ "application.title", "PdfViewer" },

 
        // Labels
        { "select.label", "Pasirin." },
        { "exit.label", "Baigti" },
        { "filesystems.label", "Failų sistemos:"},
        { "find.label", "Rast/Eit" },
        { "send.label", "Siųsti" },
        { "increaseFontSize.label", "Padidinti šriftą" },
        { "decreaseFontSize.label", "Sumažinti šriftą" },
        { "autoScroll.label", "Autom. vartymas"},
        { "fullScreen.label", "Visas ekran. (*)" },
        { "gotoBegin.label", "Į viršų (1)" },
        { "gotoEnd.label", "Į pabaigą (0)" },
        { "headerFootnote.label", "Antraštė/paraštė" },
        { "closeDocument.label", "Uždar. dokumentą" },
        { "quit.label", "Baigti" },
        { "cancel.label", "Atšaukti" },
        { "irda.label", "IrDA" },
        { "bluetooth.label", "Bluetooth" },
        { "usb.label", "USB" },
        { "sendConfirm.title", "Siųsti dokumentą" },
        { "sendConfirm.label", "Siųsti pavyko" },
        { "sendFail.label", "Siųsti nepavyko" },
        { "findPrompt.label", "Norimas tekstas:" },
        { "documentInfo.label", "Dokumento inf." },
        { "help.label", "Pagalba" },
        { "back.label", "Atgal" },
        { "emptySpreadSheetOrWorksheet.msg", "Išvalyti skaičiuoklę" },
        { "viewCellContent.label", "Peržiūr. langelį" },
        { "generalView.label", "Bndr.rodinys (1)" },
        { "openSheet.label", "Atidar. lapą (0)" },
        { "settings.label", "Nustatymai" },
        { "delete.label", "Pašalinti" },
        { "rename.label", "Pervardyti" },
        { "about.label", "Apie" },
        { "skip.label", "Praleist" },
        { "loading.label", "Įkėlimas" },
        { "textNotFound.msg", "Tekstas nerastas" },
        { "resume.label", "Tęsti" },
        { "fontSize.label", "Šrifto dydis" },
        { "fileLoadError.msg", "Dokumento įkelti neįmanoma" },
        { "internalError.msg", "Vidinė klaida" },
        { "newName.label", "Naujas vardas" },
        { "sheetLoadError.msg", "Klaida įkeliant darbalapį" },
        { "unknownGraphicFormat.msg", "Rasta nežinomo formato grafika" },
        { "unsupportedFeature.msg", "Nepalaikoma ypatybė" },
        { "table.label", "Lentelė" },
        { "graphic.label", "Grafika" },
        { "abort.label", "Nutraukti" },
        { "version.label", "Versija" },
        { "noDocumentInfo.msg", "Dokumento informacijos nėra" },
        { "operationFailed.msg", "Operacija nepavyko" },
        { "unknownFileFormat.msg", "Nežinomas failo formatas" },
        { "loadingDocument.msg", "Dokumento įkėlimas" },
        { "yes.label", "Taip" },
        { "no.label", "Ne" },
        { "areYouSure.label", "Tikrai?" },
        { "cannotDisplayGraphic.msg", "Graf. neparodyti" },
        { "email.label", "El.pašt." },
        { "mms.label", "MMS" },
        { "notAvailable.msg", "Nėra" },
        { "pleaseWait.msg", "Palaukite" },
        { "documents.label", "Dokumentai" },
        { "worksheet.label", "Darbalapis" },
        { "Workbook.label", "Darbaknygė" },
        { "document.label", "Dokumentas" },
        { "corruptedDocument.msg", "Dokumentas sugadintas" },
        { "invalidEntry.msg", "Neteisingas įrašas" },
        { "pageNotFound.msg", "Puslapio nerasta" },
        { "paragraph.msg", "Pastraipa" },
        { "table.label", "Lentelė" },
        { "graph.label", "Graf." },
        { "image.label", "Vaizdas" },
        { "confirmDelete.msg", "Trinti?" },
        { "confirmRename.msg", "Pervardyti?" },
        { "showCellInfo.label", "Rodyt lang. inf." },
        { "showRowCol.label", "Rodyt eil./stlp." },
        { "showSheetName.label", "Rodyt lapo vardą" },
		{ "appname.prop", "Programos pavad." },
		{ "author.prop", "Autorius" },
		{ "charcount.prop", "Ženklų skaičius" },
		{ "comments.prop", "Komentarai" },
		{ "creationDate.prop", "Sukūrimo data" },
		{ "editTime.prop", "Redagavimo laikas" },
		{ "keywords.prop", "Slaptažodžiai" },
		{ "lastauthor.prop", "Kieno paskutinį kartą įrašyta?" },
		{ "lastprinted.prop", "Kada paskutinį kartą spausdinta?" },
		{ "lastsave.prop", "Kada paskutinį kartą įrašyta?" },
		{ "pagecount.prop", "Puslapių skaičius" },
		{ "revnumber.prop", "Peržiūrų skaičius" },
		{ "security.prop", "Sauga" },
		{ "subject.prop", "Tema" },
		{ "template.prop", "Šablonas" },
		{ "title.prop", "Antraštė" },
		{ "wordcount.prop", "Žodžių skaičius" },
        { "ok.label", "Gerai" },
        { "error.label", "Klaida!" },
        { "notfound.label", "Puslapio nerasta" },
               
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
        { "help.file", "/help/help_lt.xml" }
	};

	/**
	 * @see com.synevio.comp4me.ResourceBase#getContents()
	 */
	protected Object[][] getContents() {
		// Returns the static resourceEntries array itself, not a copy, so every instance and every
		// caller share one table; a change written into a returned row is seen by all later
		// readers. The field is a String[][] but the method declares Object[][]. Java array
		// covariance lets the table be returned as is, but storing a non-String value through that
		// Object[][] view would throw ArrayStoreException.
		return resourceEntries;
	}

}
