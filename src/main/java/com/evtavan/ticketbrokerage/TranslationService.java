/*
 * Maps a phrase key and a locale code to display text for the site's pages. getTranslation sends
 * each phrase to a private helper, which upper-cases the locale and switches on it. When that
 * helper yields null or an empty string, getTranslation returns the caller's default instead. The
 * public get*Message and get*Translation methods are called directly and return their result
 * unchanged, so most of them give null for an unlisted locale. Everything is static and no state
 * is shared between calls.
 */
package com.evtavan.ticketbrokerage;

public class TranslationService {
	/**
	 * The values of these constants, not their names, are the keys callers pass to getTranslation;
	 * for example, the popular-events helper is reached with "PopularTickets". They are
	 * compile-time constants, which lets them serve as case labels below.
	 */
	private static final String PHRASE_READ_MORE = "readMore";
	private static final String PHRASE_POPULAR_EVENTS = "PopularTickets";
	private static final String PHRASE_PRICE_PER_TICKET = "CurrencyPerTicket";
	private static final String PHRASE_SERVICE_FEE = "ServiceFee";
	private static final String PHRASE_ON_DEMAND = "OnDemand";
	private static final String PHRASE_SHOW = "Show";
	private static final String PHRASE_ALL = "All";
	private static final String PHRASE_SLOGAN = "Slogan";

    /**
     * The phrase is matched exactly and case-sensitively, while each helper matches the locale
     * case-insensitively. A null phrase makes the String switch throw NullPointerException, and a
     * null locale throws inside whichever helper is chosen. Trace: ("readMore", "sv", "Read more")
     * upper-cases the locale to "SV" and returns "Läs mer...". ("readMore", "en", "Read more")
     * gets null from the helper and so returns "Read more".
     */
    public static String getTranslation(String phrase, String locale, String def) {
        // Starting from the empty string means a phrase that matches no case ends at the default
        // below, just as a helper returning null does.
        String translation = "";
        switch (phrase) {
            // These two keys are written as literals rather than constants but are dispatched the
            // same way.
            case "InfoTitle":
				translation = getInfoTitle(locale);
				break;
            case "InfoTitle2":
                translation = getInfoTitle2(locale);
                break;
			case PHRASE_READ_MORE:
				translation = getReadMore(locale);
				break;
			case PHRASE_POPULAR_EVENTS:
				translation = getPopularEvents(locale);
				break;
			case PHRASE_PRICE_PER_TICKET:
				translation = getPricePerTicket(locale);
				break;
			case PHRASE_SERVICE_FEE:
				translation = getServiceFee(locale);
				break;
			case PHRASE_ON_DEMAND:
				translation = getOnDemand(locale);
				break;
			case PHRASE_SHOW:
				translation = getShow(locale);
				break;
            case PHRASE_ALL:
                translation = getAll(locale);
                break;
			case PHRASE_SLOGAN:
				translation = getSlogan(locale);
				break;
        }
        // Null and empty both count as missing. The ServiceFee, OnDemand and Show helpers end in
        // an English branch, so for those phrases def is never returned when the locale is
        // non-null. For the other phrases, def is used for every locale outside the helper's case
        // list.
        if(translation != null && !translation.equals(""))
            return translation;
        else
            return def;
    }

    /**
     * The private helpers accept both "SE" and "SV" for Swedish, unlike the public methods further
     * down, which list only "SV". Returning null here hands the choice to the default given to
     * getTranslation.
     */
    private static String getInfoTitle(String locale) {
        // Upper-casing first lets "sv", "Sv" and "SV" all select the same branch.
        switch (locale.toUpperCase()) {
            case "SE":
            case "SV":
                return "Din best\u00E4llning";
            default:
                return null;
        }
    }

    private static String getInfoTitle2(String locale) {
        switch (locale.toUpperCase()) {
            case "SE":
            case "SV":
                return "Pris\u00f6versikt";
            default:
                return null;
        }
    }

    private static String getReadMore(String locale) {
        switch (locale.toUpperCase()) {
            case "SE":
            case "SV":
                return "L\u00E4s mer...";
            default:
                return null;
        }
	}

	private static String getPopularEvents(String locale) {
		switch (locale.toUpperCase()) {
            case "SE":
            case "SV":
				return "Populära evenemang";
			default:
				return null;
        }
	}

	/**
	 * Only six codes are recognised here; any other code, for example "DE", returns null and
	 * getTranslation then uses def.
	 */
	private static String getPricePerTicket(String locale) {
		switch (locale.toUpperCase()) {
            case "SE":
            case "SV":
				return "Pris per biljett";
			case "EN":
				return "Price per ticket";
			case "DK":
				return "Pris pr. billet";
			case "NO":
				return "Pris per billett";
			case "FI":
				return "Hinta per lippu";
			default:
				return null;
        }
	}

	/**
	 * The text ends in a colon and a space, so whatever is appended after it is already separated.
	 * Unknown locales get the English label rather than null.
	 */
	private static String getServiceFee(String locale) {
		switch (locale.toUpperCase()) {
            case "SE":
            case "SV":
				return "Serviceavgift: ";
			default:
				return "Service fee: ";
        }
	}

	/**
	 * DK and NO share the same word. Every other locale, including EN, falls to the English
	 * default, so the result is never null.
	 */
	private static String getShow(String locale) {
		switch (locale.toUpperCase()) {
            case "SE":
            case "SV":
				return "Visa";
			case "DK":
				return "Vise";
			case "NO":
				return "Vise";
			default:
				return "Show";
        }
    }

	private static String getOnDemand(String locale) {
        switch (locale.toUpperCase()) {
            case "SE":
            case "SV":
                return "På forfragan";
            default:
                return "On demand";
        }
    }

	/**
	 * The key handled here is "All", but the text returned is a section-selection prompt. There is
	 * no English default branch: an unlisted locale gives null and getTranslation falls back to
	 * def.
	 */
	private static String getAll(String locale) {
		switch (locale.toUpperCase()) {
            case "SE":
            case "SV":
				return "Valj sektion";
			case "EN":
				return "Select section";
			case "DK":
				return "Vaelg sektion";
			case "NO":
				return "Velg seksjon";
			case "FI":
				return "Valitse osa";
			default:
				return null;
        }
    }

	/**
	 * This covers ten locale codes besides SE, the widest set among the private helpers; any other
	 * code returns null.
	 */
	private static String getSlogan(String locale) {
		switch (locale.toUpperCase()) {
            case "SE":
            case "SV":
				return "Köp fotbollsbiljetter och mycket mer på eventshop.example";
			case "EN":
				return "Buy football tickets and a lot more at eventshop.example";
			case "DK":
				return "Køb fodboldbilletter og meget mere på eventshop.example";
			case "NO":
				return "Kjøp fotballbilletter og mye mer på eventshop.example";
			case "FI":
				return "Osta jalkapallolippuja ja lisää osoitteessa eventshop.example";
			case "NL":
				return "Koop voetbalkaartjes en veel meer op eventshop.example";
			case "DE":
				return "Kaufen Sie Fußballkarten und vieles mehr auf eventshop.example";
			case "FR":
				return "Achetez des billets de football et bien plus encore sur eventshop.example";
			case "IT":
				return "Compra biglietti per il calcio e molto altro su eventshop.example";
			case "ES":
				return "Compra entradas de fútbol y mucho más en eventshop.example";
			default:
				return null;
        }
    }

	/**
	 * Public methods like this one bypass getTranslation, so the null returned for an unlisted
	 * locale reaches the caller directly. That includes "SE", which is not listed here. The IT and
	 * ES texts contain HTML character references, so escaping the result again would show them
	 * literally.
	 */
	public static String getContactMessage(String locale) {
		switch (locale.toUpperCase()) {
			case "SV":
				return "Frågor? Använd formuläret ned så återkommer vi inom kort";
			case "NO":
				return "Har du noen spørsmål? Kontakt oss gjerne via vårt formulær (eller direkte til info@eventshop.example)";
			case "DK":
				return "Har du spørgsmål? Du er velkommen til at kontakte os - send os dit spørgsmål her!";
			case "FI":
				return "Onko sinulla kysyttävää? Lähetä kysymyksesi lomakkeella ja vastaamme mahdollisimman pian! Voit myös lähettää sähköpostia meille osoitteeseen asiakaspalvelu@eventshop.example";
			case "EN":
				return "Questions? Fill the form below and we’ll get back to you as soon as possible. You can also contact our customer service by e-mail at info@eventshop.example";
			case "NL":
				return "Heeft u een vraag? Neem dan graag contact met ons op via het onderstaande formulier (of mail ons direct op info@eventshop.example) dan beantwoorden wij uw vraag zo snel mogelijk.";
			case "DE":
				return "Haben Sie Fragen? Kontaktieren Sie uns gerne über unser Formular und wir melden uns so schnell wie möglich bei Ihnen. Sie können unseren Kundenservice auch direkt per E-Mail unter info@eventshop.example erreichen";
			case "FR":
				return "Des questions? Remplissez le formulaire ci-dessous et nous vous recontacterons dès que possible. Vous pouvez également contacter notre service clientèle par e-mail à info@eventshop.example";
			case "IT":
				return "Domande? Compila il modulo qui sotto e ti risponderemo il prima possibile. Puoi anche contattare il nostro servizio clienti via e-mail all&#39;indirizzo info@eventshop.example";
			case "ES":
				return "&#191;Preguntas? Llena el formulario a continuaci&#243;n y nos pondremos en contacto contigo lo antes posible. Tambi&#233;n puedes contactar a nuestro servicio al cliente por correo electr&#243;nico en info@eventshop.example";
			default:
				return null;
		}
	}

	/**
	 * This accepts the same ten codes as the contact message and returns null for any other.
	 */
	public static String getShowTicketsMessage(String locale) {
		switch (locale.toUpperCase()) {
			case "SV":
				return "Visa biljetter";
			case "NO":
				return "Vise billetter";
			case "DK":
				return "Vis billetter";
			case "FI":
				return "Osta liput";
			case "EN":
				return "Show tickets";
			case "NL":
				return "Book now";
			case "DE":
				return "Tickets anzeigen";
			case "FR":
				return "Afficher les billets";
			case "IT":
				return "Mostra biglietti";
			case "ES":
				return "Mostrar entradas";
			default:
				return null;
		}
	}

	public static String getShowArticlesMessage(String locale) {
		switch (locale.toUpperCase()) {
			case "SV":
				return "Visa artiklar";
			case "NO":
				return "Vise artikler";
			case "DK":
				return "Vis artikler";
			case "FI":
				return "Näytä artikkelit";
			case "EN":
				return "Show articles";
			case "NL":
				return "Toon artikelen";
			case "DE":
				return "Artikel anzeigen";
			case "FR":
				return "Afficher les articles";
			case "IT":
				return "Mostra articoli";
			case "ES":
				return "Mostrar artículos";
			default:
				return null;
		}
	}

	public static String getYourQuestionMessage(String locale) {
		switch (locale.toUpperCase()) {
			case "SV":
				return "Din fråga";
			case "NO":
				return "Ditt spørsmål";
			case "DK":
				return "Dit spørgsmål";
			case "FI":
				return "Kysymyksesi";
			case "EN":
				return "Your question";
			case "NL":
				return "Uw vraag";
			case "DE":
				return "Ihre Frage";
			case "FR":
				return "Votre question";
			case "IT":
				return "La tua domanda";
			case "ES":
				return "Tu pregunta";
			default:
				return null;
		}
	}

	public static String getSendTranslation(String locale) {
		switch (locale.toUpperCase()) {
			case "SV":
				return "Skicka";
			case "NO":
				return "Send";
			case "DK":
				return "Send";
			case "FI":
				return "Lähetä";
			case "EN":
				return "Send";
			case "NL":
				return "Verstuur";
			case "DE":
				return "Senden";
			case "FR":
				return "Envoyer";
			case "IT":
				return "Invia";
			case "ES":
				return "Enviar";
			default:
				return null;
		}
	}

	/**
	 * FR, IT and ES are not listed, so like any other code they receive the default "E-mail"; the
	 * result is never null.
	 */
	public static String getEmailTranslation(String locale) {
		switch (locale.toUpperCase()) {
			case "SV":
				return "E-post";
			case "NO":
				return "E-post";
			case "DK":
				return "E-mail";
			case "FI":
				return "Sähköposti";
			case "EN":
				return "Email";
			case "NL":
				return "E-mail";
			case "DE":
				return "E-Mail";
			default:
				return "E-mail";
		}
	}

	public static String getNameTranslation(String locale) {
		switch (locale.toUpperCase()) {
			case "SV":
				return "Namn";
			case "NO":
				return "Navn";
			case "DK":
				return "Navn";
			case "FI":
				return "Nimi";
			case "EN":
				return "Name";
			case "NL":
				return "Naam";
			case "DE":
				return "Name";
			case "FR":
				return "Nom";
			case "IT":
				return "Nome";
			case "ES":
				return "Nombre";
			default:
				return null;
		}
	}

	/**
	 * This returns null outside the ten listed codes. Lower-case input works because the locale is
	 * upper-cased first, so "de" gives the German line.
	 */
	public static String getPopularTeamsRightNowMessage(String locale){
		switch (locale.toUpperCase()) {
			case "SV":
				return "Populära lag just nu";
			case "NO":
				return "Populære lag akkurat nå";
			case "DK":
				return "Populære hold lige nu";
			case "FI":
				return "Suositut joukkueet juuri nyt";
			case "EN":
				return "Popular teams right now";
			case "NL":
				return "Populaire teams op dit moment";
			case "DE":
				return "Beliebte Teams gerade jetzt";
			case "FR":
				return "Équipes populaires en ce moment";
			case "IT":
				return "Squadre popolari in questo momento";
			case "ES":
				return "Equipos populares ahora mismo";
			default:
				return null;
		}
	}

	/**
	 * This never returns null; unknown locales get the English text. Several entries use HTML
	 * named references such as &aelig; and &auml;.
	 */
	public static String getFilterAmountMessage(String locale){
		switch (locale.toUpperCase()) {
			case "SV":
				return "Filtrera antal";
			case "NO":
				return "Filtrer mengde";
			case "DK":
				return "Filtrer m&aelig;ngde";
			case "FI":
				return "Suodata m&auml;&auml;r&auml;";
			case "EN":
				return "Filter amount";
			case "NL":
				return "Filter hoeveelheid";
			case "DE":
				return "Filtermenge";
			case "FR":
				return "Filtrer la quantit&eacute;";
			case "ES":
				return "Filtrar cantidad";
			case "IT":
				return "Filtra quantit&agrave;";
			default:
				return "Filter amount";
		}
	}

	/**
	 * Like the amount filter above, this never returns null and falls back to the English label.
	 * The Spanish entry uses an HTML named reference.
	 */
	public static String getFilterSectionMessage(String locale){
		switch (locale.toUpperCase()) {
			case "SV":
				return "Filtrera sektion";
			case "NO":
				return "Filtrer seksjon";
			case "DK":
				return "Filtrer sektion";
			case "FI":
				return "Suodata osio";
			case "EN":
				return "Filter section";
			case "NL":
				return "Filter sectie";
			case "DE":
				return "Filterbereich";
			case "FR":
				return "Filtrer la section";
			case "ES":
				return "Filtrar secci&oacute;n";
			case "IT":
				return "Filtra sezione";
			default:
				return "Filter section";
		}
	}
}
