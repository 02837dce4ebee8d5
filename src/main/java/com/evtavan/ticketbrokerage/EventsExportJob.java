package com.evtavan.ticketbrokerage;

import com.evtavan.util.HibernateUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.logging.Log;
import org.opencms.file.CmsObject;
import org.opencms.main.CmsException;
import org.opencms.main.OpenCms;
import org.opencms.scheduler.I_CmsScheduledJob;
import org.opencms.xml.CmsXmlException;
import org.opencms.xml.content.CmsXmlContent;
import org.opencms.xml.content.CmsXmlContentFactory;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Задание на экспорт записей о событиях в файл
 * 
 * 
 */
public class EventsExportJob implements I_CmsScheduledJob {
	
	/**
	 * Логгер
	 */
	private static final Log LOG = OpenCms.getLog(EventsExportJob.class);
	
	/**
	 * Список форматов, в которые производится экспорт
	 */
	private static enum ExportFormat {
		WWW_ALLAANNONSER_SE_XML,
		WWW_ALLAANNONSER_SE_TEXT,
		WWW_ALLAANNONSER_SE_TEXT_TYPE2,
		
	};
	private static final String labelsTicketTable = "/system/modules/com.evtavan.opencms.ticketbrokerage.site/resources/xml/ticket_table_full.xml";
	/**
	 * Declaration order is the order TYPE2 files are written. sv writes to FILE_PATH itself; every
	 * other code gets a suffixed file.
	 */
	private static enum languages { sv, en, fi, no, dk, nl, ru };

	/**
	 * Возвращает значение обязательного параметра, бросает IllegalArgumentException, если оно пустое
	 */
	private static final String assertParameter(Map parameters, String parameterName) throws IllegalArgumentException {
		// Whitespace-only values are rejected, but the value is returned untrimmed.
		String value = (String) parameters.get(parameterName);
		if ((value == null) || (value.trim().length() == 0)) {
			throw new IllegalArgumentException(parameterName + " parameter should not be null or empty");
		}
		return value;
	}
	
	/* (non-Javadoc)
	 * @see org.opencms.scheduler.I_CmsScheduledJob#launch(org.opencms.file.CmsObject, java.util.Map)
	 * 
	 * Соответствующие параметры в задании:
	 * EXPORT_FORMAT=?
	 * LANGUAGE_ID=?
	 * FILE_PATH=?
	 * PARTNER_UID=? (необязательный)
	 */
	public String launch(CmsObject cms, Map parameters) throws Exception {
		LOG.debug("EventsExportJob started");
		long timeStart = System.currentTimeMillis();
		// читаем обязательные параметры
		String formatSetting = assertParameter(parameters, "EXPORT_FORMAT");
		if ((formatSetting == null) || (formatSetting.trim().length() == 0)) {
			throw new IllegalArgumentException("EXPORT_FORMAT parameter should not be null or empty");
		}
		// valueOf is case-sensitive and throws IllegalArgumentException for any unknown name,
		// before any file is touched.
		ExportFormat format = ExportFormat.valueOf(formatSetting);
		LOG.debug("Format: " + formatSetting);
		
		if (LOG.isDebugEnabled()) {
			LOG.debug("Got parameters:");
			for (Map.Entry entry : (Set<Map.Entry>) parameters.entrySet()) {
				LOG.debug(entry.getKey() + "=" + entry.getValue());
			}
		}
		
		String languageId = assertParameter(parameters, "LANGUAGE_ID");
		String outFilePath = assertParameter(parameters, "FILE_PATH");
		// читаем дополнительные параметры
		String partnerUid = (String)parameters.get("PARTNER_UID");
		
		// проверяем существование файла
		File outFile = new File(outFilePath);
		// All target files are checked and created before exporting starts, so a bad path fails
		// the job early. An existing file is truncated when the export opens it.
		if (outFile.isDirectory()) {
			throw new IllegalArgumentException("Path [" + outFilePath + "] is a folder. Path to a file is required instead.");
		}
		if (!outFile.exists()) {
			outFile.createNewFile();
		} else {
			if (!outFile.canWrite()) {
				throw new IllegalStateException("File [" + outFilePath + "] exists but is not writable.");
			}
		}
		
		Map<String, File> languagesFiles = new HashMap<String, File>();
		
		if ( format == ExportFormat.WWW_ALLAANNONSER_SE_TEXT_TYPE2 ) {
		
			for (languages langId : languages.values()) {
				
				// sv has no suffixed file because it writes to FILE_PATH.
				if (langId != languages.sv) {
					
					// Inserts _<code> before the extension of the file name: /data/out/events.txt
					// becomes /data/out/events_en.txt, and /data/out/events becomes
					// /data/out/events_en.
					String langOutFilePath = outFilePath.replaceFirst("(.*?)(\\.[^./]*)?$", "$1_" + langId.toString() + "$2");
					File langOutFile = new File(langOutFilePath);
					
					if (!langOutFile.exists()) {
						langOutFile.createNewFile();
					} else {
						if (!langOutFile.canWrite()) {
							throw new IllegalStateException("File [" + langOutFilePath + "] exists but is not writable.");
						}
					}
					
					languagesFiles.put( langId.toString(), langOutFile);
				}
			}
		}

		try {
			// выбираем соответствующий формат экспорта и передаем ему управление
			switch (format) {
				case WWW_ALLAANNONSER_SE_XML: exportFor_WWW_ALLAANNONSER_SE_XML(outFile, languageId, partnerUid, cms); break;
				case WWW_ALLAANNONSER_SE_TEXT: exportFor_WWW_ALLAANNONSER_SE_TEXT(outFile, languageId, partnerUid, cms); break;
				// For this format LANGUAGE_ID is not used. Each language passes its own code as the
				// label locale and the link prefix.
				case WWW_ALLAANNONSER_SE_TEXT_TYPE2:
					for ( languages langId : languages.values() ) {
					
						File langOutFile = languagesFiles.get(langId.toString());
					
						// sv has no map entry; without this line it would get a null file.
						if ( langId == languages.sv) langOutFile = outFile;
					
						// languageId это локаль
						exportFor_WWW_ALLAANNONSER_SE_TEXT_TYPE2(langOutFile, langId.toString(), partnerUid, cms);				
					}
					break;
			}
		} finally {
			// закрываем сессию
			HibernateUtil.closeSession();
		}
		
		LOG.debug("Job performed. Timing: " + (System.currentTimeMillis() - timeStart) + " milliseconds.");
		// The timing is taken again here, so it can differ slightly from the logged value.
		return "Job performed. Export format: " + formatSetting + ". Timing: " + (System.currentTimeMillis() - timeStart) + " milliseconds.";
	}

	/**
	 * Выводит элемент elementName с текстом elementText в секции CDATA
	 * 
	 * @param handler
	 * @param elementName
	 * @param elementText
	 * @throws SAXException
	 */
	private static final void addTextElement(TransformerHandler handler, String elementName, String elementText) throws SAXException {
		// CDATA lets names containing & or < go out without escaping. The callers build the text
		// by concatenation, so a null field appears as "null".
		handler.startElement("", "", elementName, new AttributesImpl());
		handler.startCDATA();
		handler.characters(elementText.toCharArray(), 0, elementText.length());
		handler.endCDATA();
		handler.endElement("", "", elementName);
	}

	/**
	 * Преобразует хеш в часть имени якоря; отрицательный хеш записывается с префиксом "_"
	 */
	private static final String toNameAttributePart(int hash) {
		// 42 gives "42" and -42 gives "_42", keeping the minus sign out of the anchor.
		// Integer.MIN_VALUE negates to itself and gives "_-2147483648".
		return (hash < 0) ? ("_" + -hash) : (hash + "");
	}

	/**
	 * Выводит непустые параметры (после trim) через разделитель
	 */
	private static final void join(Writer out, String separator, String[] params) throws IOException {
		// Null and blank values are skipped. A separator follows each written value unless it is
		// in the last array slot, so {"A", "B", null} writes "A, B, ".
		for (int i = 0; i < params.length; i++) {
			String s = params[i];
			if ((s != null) && ((s = s.trim()).length() != 0)) {
				out.write(s);
				if (i < (params.length - 1)) {
					out.write(separator);
				}
			}
		}
	}

	/**
	 * Экспортирует данные в файл формата <data> <entry> <textShort>, <textLong>, <linkHref> </entry> ... </data>
	 * 
	 * @param outFile
	 * @param languageId
	 * @throws TransformerConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 */
	private static void exportFor_WWW_ALLAANNONSER_SE_XML(File outFile, String languageId, String partnerUid, CmsObject cms)
		throws TransformerConfigurationException, SAXException, IOException {
		// подготовливаем разделители целой и дробной части цены
		SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Uses space grouping and a dot decimal whatever the default locale: 12345.5 prints as "12
		// 345.50".
		DecimalFormatSymbols dfs = new DecimalFormatSymbols();
		dfs.setGroupingSeparator(' ');
		dfs.setDecimalSeparator('.');
		NumberFormat priceFormatter = new DecimalFormat("#,##0.00", dfs);
		// разделитель, разделяющий большую часть элементов данных в тексте ссылки
		String sep = ", ";
		// поток для вывода
		Writer out = new OutputStreamWriter(new BufferedOutputStream(new FileOutputStream(outFile)), "UTF-8");
		// The writer is closed in finally, even when a query or SAX call fails. The file then
		// holds a partial document.
		try {
			// ToDo: передовать handler и шаблон между вызовами ????
			StreamResult streamResult = new StreamResult(out);
			// Identity transform: SAX events sent to handler are serialized into out as indented
			// UTF-8 XML.
			SAXTransformerFactory tf = (SAXTransformerFactory) javax.xml.transform.TransformerFactory.newInstance();
			TransformerHandler handler = tf.newTransformerHandler();
			Transformer serializer = handler.getTransformer();
			serializer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			serializer.setOutputProperty(OutputKeys.METHOD, "xml");
			serializer.setOutputProperty(OutputKeys.INDENT, "yes");

			handler.setResult(streamResult);
			handler.startDocument();
			handler.startElement("", "", "data", new AttributesImpl());
			// выбираем из базы все активные версии ордеров на продажу
			Collection<SellOrderDetailsVersion> versions = Manager.getAvailableSellOrderDetailsVersion();
			LOG.debug("Found " + versions.size() + " SellOrderDetailsVersions");
			for (SellOrderDetailsVersion version : versions) {
				handler.startElement("", "", "entry", new AttributesImpl());
				// подготовлваем необходимые поля для формирования текста ссылки
				EventDate date = version.getEventDate();
				// Each version needs an event date, event, venue and category. A null one throws
				// and ends the file early.
				Event event = date.getEvent();
				String formattedDate = dateFormatter.format(date.getDate());
				// выводим данные
				addTextElement(handler, "textShort", event.getName() + sep + date.getDescription() + sep + formattedDate);
				addTextElement(
					handler,
					"textLong",
					event.getCategory().getName() + sep + event.getName() + sep + date.getVenue().getName() + sep + formattedDate + sep
						+ version.getTicketNumber() + sep + priceFormatter.format(version.getPrice().doubleValue()));
				//linkHref формируется как относительная ссылка вида /en/buy/index.html?page=1&edid=4critos73clg81w88gecwwo44g000cgo&hlv=8w0c1eoqvio0w0wkckkcog90k440gg8#v_644458360
				String link =
					"/" + languageId + "/buy/index.html?page=1&edid=" + date.getUid() + "&hlv=" + version.getUid() + "#v"
						+ toNameAttributePart(version.getUid().hashCode());
				// With a partner, the link is wrapped in set_aff_cookie.jsp. Encoding keeps the
				// inner ?, & and # inside the url parameter instead of splitting the outer query.
				if (partnerUid != null) {
					link = "/set_aff_cookie.jsp?partner=" + partnerUid + "&url=" + URLEncoder.encode(link, "UTF-8");
				}
				// Unlike the text formats, no scheme or host is prepended here.
				addTextElement(handler, "linkHref", OpenCms.getLinkManager().substituteLink(cms, link));
				handler.endElement("", "", "entry");
			}
			handler.endElement("", "", "data");
			handler.endDocument();
		} finally {
			out.close();
		}
	}

	/**
	 * Экспортирует данные в текстовый файл <запись_1> <...> <запись_n> Записи имеют формат
	 * Date|Title|Description|Region|Category|Price|URL
	 * 
	 * @param outFile
	 * @param languageId
	 * @throws TransformerConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 */
	private static void exportFor_WWW_ALLAANNONSER_SE_TEXT(File outFile, String languageId, String partnerUid, CmsObject cms)
		throws TransformerConfigurationException, SAXException, IOException {
		// подготовливаем форматер, объект для получения текущей даты и разделители данных
		SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
		// разделитель данных в записи
		char sep = '|';
		// внутрений разделитель данных при разделении блоков данных
		String internalSep = ", ";
		// перевод строки
		char lineBreak = '\n';
		// подготовливаем разделители целой и дробной части цены
		DecimalFormatSymbols dfs = new DecimalFormatSymbols();
		dfs.setGroupingSeparator(' ');
		dfs.setDecimalSeparator('.');
		// No decimals, so 1234.4 prints as "1 234". DecimalFormat rounds half-even, so 2.5 prints
		// as "2".
		NumberFormat priceFormatter = new DecimalFormat("#,##0", dfs);
		// строковое представление даты загрузки данных
		String recordDateStr = dateFormatter.format(Calendar.getInstance().getTime());

		// подготовливаем потоки для вывода
		Writer out = new OutputStreamWriter(new BufferedOutputStream(new FileOutputStream(outFile)), "UTF-8");
		try {
			// выбираем из базы все активные версии ордеров на продажу
			Collection<SellOrderDetailsVersion> versions = Manager.getAvailableSellOrderDetailsVersion();
			LOG.debug("Found " + versions.size() + " SellOrderDetailsVersions");
			for (SellOrderDetailsVersion version : versions) {
				// подготовлваем необходимые поля для формирования текста ссылки
				EventDate date = version.getEventDate();
				Event event = date.getEvent();
				// Date (дата загрузки данных, формат ГГГГ-месяц-день)
				out.write(recordDateStr);
				out.append(sep);
				// Title (Наименование события, обязательно). Формируем как event.getName() + date.getDescription() +
				// date.getVenue().getName() + dateFormatter.format(date.getDate()).
				join(out, internalSep, new String[] { event.getName(), date.getDescription(), date.getVenue().getName(), dateFormatter.format(date.getDate()) });
				out.append(sep);
				// Description
				String rowStr = version.getRow();
				String priceStr = priceFormatter.format(version.getPrice().doubleValue());
				// Row is dropped when empty. The Swedish labels are fixed here, while TYPE2 reads
				// them per locale.
				join(out, internalSep, new String[] { event.getCategory().getName(), event.getName(), date.getVenue().getName(),
					dateFormatter.format(date.getDate()), "Sektion: " + version.getSection(),
					((rowStr == null) || rowStr.isEmpty()) ? null : ("Rad: " + rowStr), "Antal biljetter: " + version.getTicketNumber(), "Pris: " + priceStr });
				out.append(sep);
				// Регион
				out.write("Hela Sverige");
				out.append(sep);
				// хардкодим категорию "Билеты и путешествия":
				out.write("Biljetter & resor");
				out.append(sep);
				// Price
				out.write(priceStr);
				out.append(sep);
				// URL (необходимо включать имя домена и протокол.)
				//ToDo: минимум что нужно сделать - вынести это вот в настройку let it be
				String link = "/" + languageId + "/buy/index.html?page=1&edid=" + date.getUid() + "&hlv=" + version.getUid() + "#v"
						+ toNameAttributePart(version.getUid().hashCode());
				if (partnerUid != null) {
					link = "/set_aff_cookie.jsp?partner=" + partnerUid + "&url=" + URLEncoder.encode(link, "UTF-8");
				}
				// The link is made absolute by prepending scheme and host to the result of
				// substituteLink.
				out.write("http://www.ticketshop.example" + OpenCms.getLinkManager().substituteLink(cms, link));
				out.append(lineBreak);
			}
		} finally {
			out.close();
		}
	}

	/**
	 * Экспортирует данные в текстовый файл <запись_1> <...> <запись_n> Записи имеют формат
	 * Date|Title|Description|Venue|Country|Category|Price|URL, цена пересчитывается из SEK в валюту из настроек
	 * 
	 * @param outFile
	 * @param languageId
	 * @throws TransformerConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 */
	private static void exportFor_WWW_ALLAANNONSER_SE_TEXT_TYPE2(File outFile, String languageId, String partnerUid, CmsObject cms)
		throws TransformerConfigurationException, SAXException, IOException, CmsException, CmsXmlException {
		
		// Locale used to read labels from currency.xml and sell_tickets.xml.
		Locale locale = new Locale(languageId);
		
		// подготовливаем форматер, объект для получения текущей даты и разделители данных
		SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
		// разделитель данных в записи
		char sep = '|';
		// внутрений разделитель данных при разделении блоков данных
		String internalSep = ", ";
		// перевод строки
		char lineBreak = '\n';
		
		
		// подготовливаем валюту из настроек
		//TODO: переключение файла языков
		String labels = "/system/modules/com.evtavan.opencms.ticketbrokerage.site/resources/xml/currency.xml";
		String labelsSell = "/system/modules/com.evtavan.opencms.ticketbrokerage.site/resources/xml/sell_tickets.xml";
		
		// Prices are divided by rate. Any failure while reading currency.xml or converting leaves
		// rate at 1, so prices go out undivided.
		double rate = 1;
		try {
			CmsXmlContent cmsXmlContentLabels = CmsXmlContentFactory.unmarshal(cms, cms.readFile(labels));
	
			// Получаем валюту из currency.xml
	
			CurrencyConverter c = CurrencyConverter.getInstance();
			String Currency = cmsXmlContentLabels.getStringValue(cms, "Currency", locale);
	
			rate = c.convert(1.0, Currency, "SEK");
		} catch (Exception e) {
			// при ошибке цена остается в SEK
		}
		
		// Unlike currency.xml, a failure here is not caught. It stops this language and every
		// language after it.
		CmsXmlContent cmsXmlContentLabelsSell = CmsXmlContentFactory.unmarshal(cms,cms.readFile(labelsSell));
		
		// подготовливаем разделители целой и дробной части цены
		DecimalFormatSymbols dfs = new DecimalFormatSymbols();
		dfs.setGroupingSeparator(' ');
		dfs.setDecimalSeparator('.');
		NumberFormat priceFormatter = new DecimalFormat("#,##0", dfs);
		dateFormatter.format(Calendar.getInstance().getTime());
		
		// подготовливаем потоки для вывода
		Writer out = new OutputStreamWriter(new BufferedOutputStream(new FileOutputStream(outFile)), "UTF-8");
		try {
			// выбираем из базы все активные версии ордеров на продажу
			Collection<SellOrderDetailsVersion> versions = Manager.getAvailableSellOrderDetailsVersion();
			LOG.debug("Found " + versions.size() + " SellOrderDetailsVersions");
			for (SellOrderDetailsVersion version : versions) {
				// подготовлваем необходимые поля для формирования текста ссылки
				EventDate date = version.getEventDate();
				Event event = date.getEvent();
				// Date (Дата события, обязательно, формат ГГГГ-месяц-день, по примеру 2010-10-20)
				out.write(dateFormatter.format(date.getDate()));
				out.append(sep);
				// Title (Наименование события, обязательно). Формируем как event.getName() + date.getDescription() +
				// date.getVenue().getName() + dateFormatter.format(date.getDate()).
				join(out, internalSep, new String[] { event.getName(), date.getDescription(), date.getVenue().getName(), dateFormatter.format(date.getDate()) });
				out.append(sep);
				// Description
				String rowStr = version.getRow();
				// Price 500 with rate 10 prints "50". The same division is repeated for the Price
				// column.
				String priceStr = priceFormatter.format(version.getPrice().doubleValue()/rate);
				
				// Labels come from sell_tickets.xml in this locale. Row is omitted when empty.
				join(out, internalSep, new String[] { event.getCategory().getName(), event.getName(), date.getVenue().getName(),
					dateFormatter.format(date.getDate()), 
					cmsXmlContentLabelsSell.getStringValue(cms, "Section", locale) + ": " + version.getSection(),
					((rowStr == null) || rowStr.isEmpty()) ? null : (cmsXmlContentLabelsSell.getStringValue(cms, "Row", locale) + ": " + rowStr),
					cmsXmlContentLabelsSell.getStringValue(cms, "Tickets", locale) + ": " + version.getTicketNumber(), cmsXmlContentLabelsSell.getStringValue(cms, "PriceIs", locale) + ": " + priceStr });
				out.append(sep);
				// Venue
				out.write(date.getVenue().getName());
				out.append(sep);
				
				// Country
				out.write(date.getVenue().getCountry().getName());
				out.append(sep);
				
				// Category
				out.write(event.getCategory().getName());
				out.append(sep);
				// Price
				out.write(priceFormatter.format(version.getPrice().doubleValue()/rate));
				out.append(sep);
				// URL (необходимо включать имя домена и протокол.)
				//ToDo: минимум что нужно сделать - вынести это вот в настройку let it be
				String link = "/" + languageId + "/buy/index.html?page=1&edid=" + date.getUid() + "&hlv=" + version.getUid() + "#v"
						+ toNameAttributePart(version.getUid().hashCode());
				if (partnerUid != null) {
					link = "/set_aff_cookie.jsp?partner=" + partnerUid + "&url=" + URLEncoder.encode(link, "UTF-8");
				}
				// Absolute link as in the plain text format, with this language's code as the path
				// prefix.
				out.write("http://www.ticketshop.example" + OpenCms.getLinkManager().substituteLink(cms, link));
				out.append(lineBreak);
			}
		} finally {
			out.close();
		}
	}
}
