/*
 * Holds the Polish values for the viewer's resource keys in a single static table of key/value
 * string rows, which getContents passes to the ResourceBase parent. The translated part covers
 * menu labels, prompts, error and status messages and document-property names. The rest of the
 * table, from the icon paths to the help file, holds settings kept as strings that match the
 * Latvian and Lithuanian classes, except for the help file path.
 */
package com.synevio.pdfviewer.resources;

import com.synevio.comp4me.ResourceBase;

/**
 * Adds no fields or behaviour beyond the table and its accessor; all lookup logic belongs to
 * ResourceBase.
 */
public class PdfViewer_pl extends ResourceBase {

	/**
	 * Every row must be a two-element array, with the key first and the value second.
	 * "table.label" is listed twice, both times as "Tabela", so a lookup gets the same text from
	 * either row; edit both together. Numeric and boolean settings such as "splash.timeout" =
	 * "4000" and "send.usb" = "false" are text, and parsing them is left to the code that reads
	 * them. "help.file" is the only row below "// Icons" that differs from the other locale
	 * classes; changing any other shared row here alone makes the languages disagree.
	 */
	private static String [][] resourceEntries = {
		// Application title
		{ "application.title", "PdfViewer" },

		// Labels
		{ "select.label", "Wybierz" },
		{ "exit.label", "Wyjdź" },
		{ "filesystems.label", "Systemy plików:"},
		{ "find.label", "Znajdź" },
		{ "send.label", "Wyślij" },
		{ "increaseFontSize.label", "Zwiększ fonty" },
		{ "decreaseFontSize.label", "Zmniejsz fonty" },
		{ "autoScroll.label", "Auto-przewijanie"},
		{ "fullScreen.label", "Pełny ekran (*)" },
		{ "gotoBegin.label", "Na początek (1)" },
		{ "gotoEnd.label", "Na koniec (0)" },
		{ "headerFootnote.label", "Nagłówek/stopka" },
		{ "closeDocument.label", "Zamknij dokument" },
		{ "quit.label", "Zakończ" },
		{ "cancel.label", "Anuluj" },
		{ "irda.label", "Podczerwień" },
		{ "bluetooth.label", "Bluetooth" },
		{ "usb.label", "USB" },
		{ "sendConfirm.title", "Wyślij dokument" },
		{ "sendConfirm.label", "Wysłane" },
		{ "sendFail.label", "Błąd wysyłania" },
		{ "findPrompt.label", "Znajdź tekst:" },
		{ "documentInfo.label", "Dokument - info" },
		{ "help.label", "Pomoc" },
		{ "back.label", "Powrót" },
		{ "emptySpreadSheetOrWorksheet.msg", "Pusty arkusz kalkulacyjny" },
		{ "viewCellContent.label", "Podgląd komórki" },
		{ "generalView.label", "Widok ogólny (1)" },
		{ "openSheet.label", "Otwórz arkusz(0)" },
		{ "settings.label", "Ustawienia" },
		{ "delete.label", "Wykasuj" },
		{ "rename.label", "Zmień nazwę" },
		{ "about.label", "Informacje" },
		{ "skip.label", "Pomiń" },
		{ "loading.label", "Ładowanie" },
		{ "textNotFound.msg", "Brak tekstu" },
		{ "resume.label", "Wznów" },
		{ "fontSize.label", "Rozmiar czcionki" },
		{ "fileLoadError.msg", "Załadowanie dokumentu niemożliwe" },
		{ "internalError.msg", "Wewnętrzny błąd" },
		{ "newName.label", "Nowa nazwa" },
		{ "sheetLoadError.msg", "Błąd ładowania arkusza" },
		{ "unknownGraphicFormat.msg", "Znaleziono nieznany format graficzny" },
		{ "unsupportedFeature.msg", "Funkcja nieobsługiwana " },
		{ "table.label", "Tabela" },
		{ "graphic.label", "Graficzny" },
		{ "abort.label", "Przerwij" },
		{ "version.label", "Wersja" },
		{ "noDocumentInfo.msg", "Brak informacji o dokumencie" },
		{ "operationFailed.msg", "Operacja nieudana" },
		{ "unknownFileFormat.msg", "Nieznany format pliku" },
		{ "loadingDocument.msg", "Ładowanie dokumentu" },
		{ "yes.label", "Tak" },
		{ "no.label", "Nie" },
		{ "areYouSure.label", "Na pewno?" },
		{ "cannotDisplayGraphic.msg", "Bez grafiki" },
		{ "email.label", "Email" },
		{ "mms.label", "MMS" },
		{ "notAvailable.msg", "Niedostępny" },
		{ "pleaseWait.msg", "Proszę czekać" },
		{ "documents.label", "Dokumenty" },
		{ "worksheet.label", "Arkusz" },
		{ "Workbook.label", "Plik" },
		{ "document.label", "Dokument" },
		{ "corruptedDocument.msg", "Uszkodzony dokument" },
		{ "invalidEntry.msg", "Błędny wpis" },
		{ "pageNotFound.msg", "Brak strony" },
		{ "paragraph.msg", "Akapit" },
		{ "table.label", "Tabela" },
		{ "graph.label", "Wykres" },
		{ "image.label", "Obrazek" },
		{ "confirmDelete.msg", "Wykasować?" },
		{ "confirmRename.msg", "Zmienić nazwę?" },
		{ "showCellInfo.label", "Komórka - info" },
		{ "showRowCol.label", "Wiersz/kolumna" },
		{ "showSheetName.label", "Nazwa arkusza" },
		{ "appname.prop", "Nazwa aplikacji" },
		{ "author.prop", "Autor" },
		{ "charcount.prop", "Liczba znaków" },
		{ "comments.prop", "Komentarze" },
		{ "creationDate.prop", "Data utworzenia" },
		{ "editTime.prop", "Czas edycji" },
		{ "keywords.prop", "Słowa kluczowe" },
		{ "lastauthor.prop", "Ostatnio zapisane przez" },
		{ "lastprinted.prop", "Ostatnie drukowanie" },
		{ "lastsave.prop", "Data ostatniego zapisu" },
		{ "pagecount.prop", "Numer strony" },
		{ "revnumber.prop", "Numer wersji" },
		{ "security.prop", "Bezpieczeństwo" },
		{ "subject.prop", "Temat" },
		{ "template.prop", "Szablon" },
		{ "title.prop", "Tytuł" },
		{ "wordcount.prop", "Liczba słów" },
		{ "ok.label", "OK." },
		{ "error.label", "Błąd" },
		{ "notfound.label", "Nie znaleziono" },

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
		{ "help.file", "/help/help_pl.xml" }
	};

	/**
	 * @see com.synevio.comp4me.ResourceBase#getContents()
	 */
	protected Object[][] getContents() {
		// Returns the static array itself, so all callers share one instance, and edits through
		// the result persist for every later lookup. Writing a non-String value through the
		// Object[][] view throws ArrayStoreException, because the underlying array is a
		// String[][].
		return resourceEntries;
	}

}
