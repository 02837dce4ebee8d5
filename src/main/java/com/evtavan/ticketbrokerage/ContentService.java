/*
 * Maps a short language code to hard-coded interface text and to a list of question-and-answer
 * pairs, and falls back to English for any code it does not list. Two static dispatchers,
 * getContentByLanguage and getFaqByLanguage, lower-case the code, switch on it and call one
 * per-language factory. Content factories fill a fresh LocalContent through its setters. FAQ
 * factories fill a fresh ArrayList of FaqItem objects in one fixed question order. The class keeps
 * no fields, so calls can come in any order and never affect each other, and because the two
 * switches list different codes, one code can get text and FAQ in different languages.
 */
package com.evtavan.ticketbrokerage;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Static lookup of hard-coded interface strings and FAQ lists per language code. Nothing is cached
 * or shared. Every call builds new objects, so a caller that edits the returned content or list
 * does not affect any later call.
 */
public class ContentService {

    /**
     * Returns the interface strings for a language code. The code is lower-cased before matching,
     * so "SV", "Sv" and "sv" all pick Swedish. Matching is exact after lower-casing. An empty
     * string, a regional form such as "sv-SE", or a padded form such as " sv" matches no case and
     * gets English. A null argument throws NullPointerException from toLowerCase() before the
     * fallback is reached. For any non-null input the result is never null.
     */
    public static LocalContent getContentByLanguage(String languageAbbreviation) {
        // Lower-cased in English, so "FI" gives "fi" whatever the JVM default locale is.
        switch (languageAbbreviation.toLowerCase(Locale.ENGLISH)) {
            // The switch compares the lower-cased code with each label using String equality, so
            // only an exact two-letter match picks a language. Example: "DK" becomes "dk" and
            // reaches the Danish factory, while "da" matches no label and ends at the English
            // default.
            case "sv":
                return createSwedishContent();
            case "en":
                return createEnglishContent();
            // Only "no" reaches Norwegian. A code such as "nb" or "nn" matches no label and gets
            // English text.
            case "no":
                return createNorwegianContent();
            // Danish depends on "dk" alone. getFaqByLanguage uses the same label, so the two
            // dispatchers agree for this code.
            case "dk":
                return createDanishContent();
            case "fi":
                return createFinnishContent();
            case "nl":
                return createDutchContent();
            case "de":
                return createGermanContent();
            case "it":
                return createItalianContent();
            case "es":
                return createSpanishContent();
            case "fr":
                return createFrenchContent();
            case "pl":
                return createPolishContent();
            case "ro":
                return createRomanianContent();
            // "sq" is the only label here that calls the Albanian factory. No other code reaches
            // it.
            case "sq":
                return createAlbanianContent();
            // "xx" calls the same French factory as "fr", but getFaqByLanguage has no "xx" case.
            // This code therefore pairs French interface text with the English FAQ list.
            case "xx":
                return createFrenchContent();
            // This label and the four after it (az, be, bs, bg) have no case in getFaqByLanguage.
            // Each of these five codes gets its own interface text but English FAQ.
            case "hy":
                return createArmenianContent();
            case "az":
                return createAzerbaijaniContent();
            case "be":
                return createBelarusianContent();
            case "bs":
                return createBosnianContent();
            case "bg":
                return createBulgarianContent();
            // Any non-null code not listed above ends here, so every caller gets a fully filled
            // object instead of null.
            default:
                // An English result looks the same whether the caller asked for "en" or for an
                // unknown code such as "zz". Nothing in the returned object tells the caller which
                // of the two happened.
                return createEnglishContent(); // Default to English
        }
    }

    /**
     * Swedish strings. Each call creates a new LocalContent and sets all sixteen fields shown. No
     * field is shared with another language's object.
     */
    public static LocalContent createSwedishContent() {
        // The object starts empty and is filled one setter at a time. If a setter call is removed
        // from this list, that field keeps whatever value LocalContent starts with, and only for
        // this language.
        LocalContent swedishContent = new LocalContent();
        // Both dispatchers match on the code and never on this label. Renaming the label changes
        // only the text it carries, not which factory a code reaches.
        swedishContent.setLanguage("Svenska");
        swedishContent.setGuarantees("Våra garantier");
        swedishContent.setFinancialSecurity("Ekonomisk säkerhet");
        // Here this field gets the same text as setOpenDays further down, not a separate message.
        swedishContent.setNoOneSitsAlone("Öppet 7 dagar i veckan");
        // The setter is spelled seteTicketsInfo, with a lower-case e after set. A search for a
        // camel-cased spelling will not find these calls in any of the factories.
        swedishContent.seteTicketsInfo("E-biljetter via mail eller mobil");
        // The Swedish label has no trailing word before the address. The English label ends in
        // "at", so the two read differently when the address is placed right after them.
        swedishContent.setContactUs("Kontakta oss");
        // The contact address is a literal copied into every content factory and into several FAQ
        // answers. Changing it means editing every copy.
        swedishContent.setEmail("info@seatdesk.example");
        // The 08-22 chat hours also appear as "22:00" in the FAQ answers about match-day
        // availability. Keep the two in step when the hours change.
        swedishContent.setChatWithUs("Chatta med oss 08-22");
        swedishContent.setAboutUs("Om oss");
        // Each language carries its own copy of the customer figure inside the sentence. A new
        // figure has to be written into every factory separately. The figures in the factories are
        // not all the same number.
        swedishContent.setCustomerCount("Över 85 000 nöjda kunder");
        swedishContent.setOpenDays("Öppet 7 dagar i veckan");
        // This is only a short label. The detailed match-day hours are in the sixth FAQ answer of
        // each list, which gives a 22:00 closing time.
        swedishContent.setAvailableOnMatchDay("Tillgängliga på matchdag");
        // The founding year is also embedded in every language's text, not taken from one shared
        // value.
        swedishContent.setOperatingSince("Verksamma sedan 2005");
        // The subscribe prompt is plain text with no HTML tags. The FAQ process answers are
        // different: they embed <br> tags between their steps.
        swedishContent.setSubscribeInfo("Vill du vara först att få info om biljettsläpp och erbjudanden? Prenumerera på våra utskick.");
        swedishContent.setWriteYourEmail("Skriv din e-post");
        swedishContent.setSendButton("Skicka");
        return swedishContent;
    }

    /**
     * Polish strings. A new LocalContent is built on each call.
     */
    public static LocalContent createPolishContent() {
        // These are the same sixteen setters, in the same order as the Swedish factory. Because of
        // this, a field missing from one language is easy to spot by lining the factories up side
        // by side.
        LocalContent polishContent = new LocalContent();
        polishContent.setLanguage("Polski");
        polishContent.setGuarantees("Nasze gwarancje");
        polishContent.setFinancialSecurity("Bezpieczeństwo finansowe");
        polishContent.setNoOneSitsAlone("Otwarte 7 dni w tygodniu");
        polishContent.seteTicketsInfo("E-bilety przez e-mail lub mobilne");
        polishContent.setContactUs("Skontaktuj się z nami");
        polishContent.setEmail("info@seatdesk.example");
        // The chat hours are written with words around the numbers instead of as "08-22". A search
        // for the dash form misses this line when the hours change.
        polishContent.setChatWithUs("Czat z nami od 08 do 22");
        polishContent.setAboutUs("O nas");
        // The figure uses a space as its grouping separator, giving 85 000. It is part of the
        // literal and is not formatted from a number.
        polishContent.setCustomerCount("Ponad 85 000 zadowolonych klientów");
        polishContent.setOpenDays("Otwarte 7 dni w tygodniu");
        polishContent.setAvailableOnMatchDay("Dostępne w dniu meczu");
        polishContent.setOperatingSince("Działamy od 2005 roku");
        polishContent.setSubscribeInfo("Chcesz jako pierwszy otrzymywać informacje o premierach biletów i ofertach? Zapisz się do naszych wysyłek.");
        polishContent.setWriteYourEmail("Wpisz swój adres e-mail");
        polishContent.setSendButton("Wyślij");
        return polishContent;
    }

    /**
     * Romanian strings. A new LocalContent is built on each call.
     */
    public static LocalContent createRomanianContent() {
        // Sixteen setters again, in the same order as the other factories, so each field can be
        // compared line by line across languages.
        LocalContent romanianContent = new LocalContent();
        romanianContent.setLanguage("Română");
        romanianContent.setGuarantees("Garanțiile noastre");
        romanianContent.setFinancialSecurity("Securitate financiară");
        romanianContent.setNoOneSitsAlone("Deschis 7 zile pe săptămână");
        romanianContent.seteTicketsInfo("E-bilete prin e-mail sau mobil");
        romanianContent.setContactUs("Contactați-ne");
        romanianContent.setEmail("info@seatdesk.example");
        // Here too the hours sit inside a phrase instead of the "08-22" form, so they need their
        // own edit when the chat hours change.
        romanianContent.setChatWithUs("Chat cu noi de la 08 la 22");
        romanianContent.setAboutUs("Despre noi");
        // The Romanian figure groups thousands with a dot, 85.000. Each factory chooses its
        // separator inside its own literal, and nothing converts between them.
        romanianContent.setCustomerCount("Peste 85.000 de clienți mulțumiți");
        romanianContent.setOpenDays("Deschis 7 zile pe săptămână");
        romanianContent.setAvailableOnMatchDay("Disponibil în ziua meciului");
        romanianContent.setOperatingSince("Operăm din 2005");
        // The prompt is one question followed by one instruction. The input label and button text
        // it goes with are set on the two lines after it.
        romanianContent.setSubscribeInfo("Doriți să fiți primul care primește informații despre lansări de bilete și oferte? Abonați-vă la expedițiile noastre.");
        romanianContent.setWriteYourEmail("Scrie adresa ta de e-mail");
        romanianContent.setSendButton("Trimite");
        return romanianContent;
    }

    /**
     * Albanian strings, for "sq". Each call builds its own object.
     */
    public static LocalContent createAlbanianContent() {
        // Albanian is one of the thirteen codes with a matching case in the FAQ switch, so "sq"
        // gets interface text and FAQ in the same language.
        LocalContent albanianContent = new LocalContent();
        albanianContent.setLanguage("Shqip");
        albanianContent.setGuarantees("Garancitë tona");
        albanianContent.setFinancialSecurity("Siguri financiare");
        albanianContent.setNoOneSitsAlone("Hapur 7 ditë në javë");
        albanianContent.seteTicketsInfo("E-bileta me email ose celular");
        albanianContent.setContactUs("Na kontaktoni");
        albanianContent.setEmail("info@seatdesk.example");
        // The chat hours sit inside a longer phrase, so the "08-22" form used by several other
        // factories does not appear here.
        albanianContent.setChatWithUs("Bisedoni me ne nga ora 08 deri në 22");
        albanianContent.setAboutUs("Rreth nesh");
        // The figure is grouped with a dot, 85.000, the same way as the Romanian, Italian and
        // Danish texts.
        albanianContent.setCustomerCount("Më shumë se 85.000 klientë të kënaqur");
        albanianContent.setOpenDays("Hapur 7 ditë në javë");
        albanianContent.setAvailableOnMatchDay("I disponueshëm ditën e ndeshjes");
        albanianContent.setOperatingSince("Operativ që nga viti 2005");
        albanianContent.setSubscribeInfo("Dëshironi të jeni i pari që merr informacion mbi lëshimet e biletave dhe ofertat? Regjistrohuni në dërgesat tona.");
        albanianContent.setWriteYourEmail("Shkruani email-in tuaj");
        albanianContent.setSendButton("Dërgo");
        return albanianContent;
    }

    /**
     * French strings. getContentByLanguage returns these for both "fr" and "xx". Each call still
     * builds its own object.
     */
    public static LocalContent createFrenchContent() {
        // Both "fr" and "xx" land here, so an edit to this factory reaches two codes. Only "fr"
        // also gets the French FAQ.
        LocalContent frenchContent = new LocalContent();
        frenchContent.setLanguage("Français");
        frenchContent.setGuarantees("Nos garanties");
        frenchContent.setFinancialSecurity("Sécurité financière");
        frenchContent.setNoOneSitsAlone("Ouvert 7 jours sur 7");
        frenchContent.seteTicketsInfo("E-billets par email ou mobile");
        frenchContent.setContactUs("Contactez-nous");
        frenchContent.setEmail("info@seatdesk.example");
        // The hours carry an "h" suffix, "08h à 22h". This is another spelling that a search for
        // "08-22" will miss.
        frenchContent.setChatWithUs("Chattez avec nous de 08h à 22h");
        frenchContent.setAboutUs("À propos de nous");
        // The figure uses space grouping, 85 000, as in the Swedish text.
        frenchContent.setCustomerCount("Plus de 85 000 clients satisfaits");
        frenchContent.setOpenDays("Ouvert 7 jours sur 7");
        frenchContent.setAvailableOnMatchDay("Disponible le jour du match");
        frenchContent.setOperatingSince("Opérationnel depuis 2005");
        frenchContent.setSubscribeInfo("Voulez-vous être le premier à recevoir des informations sur les sorties de billets et les offres ? Abonnez-vous à nos envois.");
        frenchContent.setWriteYourEmail("Saisissez votre email");
        frenchContent.setSendButton("Envoyer");
        return frenchContent;
    }

    /**
     * Spanish strings. The customer figure is written as "85,000", with a comma as the grouping
     * separator.
     */
    public static LocalContent createSpanishContent() {
        // Sixteen setters in the same order as the other factories. Only the literals differ.
        LocalContent spanishContent = new LocalContent();
        spanishContent.setLanguage("Español");
        spanishContent.setGuarantees("Nuestras garantías");
        spanishContent.setFinancialSecurity("Seguridad financiera");
        spanishContent.setNoOneSitsAlone("Abierto 7 días a la semana");
        spanishContent.seteTicketsInfo("E-tickets por correo electrónico o móvil");
        spanishContent.setContactUs("Contáctenos");
        spanishContent.setEmail("info@seatdesk.example");
        // The chat hours read "de 08 a 22" here, not the dash form.
        spanishContent.setChatWithUs("Chatee con nosotros de 08 a 22");
        spanishContent.setAboutUs("Sobre nosotros");
        spanishContent.setCustomerCount("Más de 85,000 clientes satisfechos");
        // Unlike most factories, openDays and noOneSitsAlone differ slightly here: this one adds
        // "los" and changes the word order. Editing one of them does not update the other.
        spanishContent.setOpenDays("Abierto los 7 días de la semana");
        spanishContent.setAvailableOnMatchDay("Disponible el día del partido");
        spanishContent.setOperatingSince("Operando desde 2005");
        spanishContent.setSubscribeInfo("Quieres ser el primero en recibir información sobre lanzamientos de boletos y ofertas? Suscríbase a nuestros envíos.");
        spanishContent.setWriteYourEmail("Escribe tu correo electrónico");
        spanishContent.setSendButton("Enviar");
        return spanishContent;
    }

    /**
     * Italian strings. A new LocalContent is built on each call.
     */
    public static LocalContent createItalianContent() {
        // Sixteen setters in the usual order. Each literal is passed straight to its setter with
        // no formatting step.
        LocalContent italianContent = new LocalContent();
        italianContent.setLanguage("Italiano");
        italianContent.setGuarantees("Le nostre garanzie");
        italianContent.setFinancialSecurity("Sicurezza finanziaria");
        italianContent.setNoOneSitsAlone("Aperto 7 giorni su 7");
        italianContent.seteTicketsInfo("E-ticket via email o mobile");
        italianContent.setContactUs("Contattaci");
        italianContent.setEmail("info@seatdesk.example");
        // The chat hours are spelled "dalle 08 alle 22" instead of with a dash.
        italianContent.setChatWithUs("Chatta con noi dalle 08 alle 22");
        italianContent.setAboutUs("Chi siamo");
        // The figure uses dot grouping, 85.000.
        italianContent.setCustomerCount("Oltre 85.000 clienti soddisfatti");
        italianContent.setOpenDays("Aperto 7 giorni su 7");
        italianContent.setAvailableOnMatchDay("Disponibile il giorno della partita");
        italianContent.setOperatingSince("Operativo dal 2005");
        italianContent.setSubscribeInfo("Vuoi essere il primo a ricevere informazioni sui lanci di biglietti e offerte? Iscriviti ai nostri invii.");
        italianContent.setWriteYourEmail("Inserisci la tua email");
        italianContent.setSendButton("Inviare");
        return italianContent;
    }

    /**
     * English strings. This factory is also the fallback for every code getContentByLanguage does
     * not list. A field left unset here would be unset for all unknown codes.
     */
    public static LocalContent createEnglishContent() {
        LocalContent englishContent = new LocalContent();
        englishContent.setLanguage("English");
        englishContent.setGuarantees("Our guarantees");
        englishContent.setFinancialSecurity("Financial security");
        englishContent.setNoOneSitsAlone("Open 7 days a week");
        englishContent.seteTicketsInfo("E-tickets by email or mobile phone");
        // The label ends in "at", so it reads as a lead-in to the address set on the next line.
        // The German, Danish and Finnish labels end the same way; the other languages do not.
        englishContent.setContactUs("Contact us at");
        englishContent.setEmail("info@seatdesk.example");
        // The dash form "08-22" is shared with several factories. A search for it finds most
        // copies of the chat hours, but not the ones written out in words.
        englishContent.setChatWithUs("Chat with us 08-22");
        englishContent.setAboutUs("About us");
        // This figure reads 100 000, unlike the 85 000 written into the Swedish, Polish, Romanian,
        // Albanian, French, Spanish, Italian and Danish texts.
        englishContent.setCustomerCount("Over 100 000 satisfied customers");
        englishContent.setOpenDays("Open 7 days a week");
        englishContent.setAvailableOnMatchDay("Available on match day");
        englishContent.setOperatingSince("Operating since 2005");
        // Every unlisted code shows this prompt, so its wording is the one seen for the widest
        // range of codes.
        englishContent.setSubscribeInfo("Do you want to be the first to get info on tickets and offers? Subscribe to our mailings.");
        englishContent.setWriteYourEmail("Write your e-mail");
        englishContent.setSendButton("Send");
        return englishContent;
    }

    /**
     * German strings. A new LocalContent is built on each call.
     */
    public static LocalContent createGermanContent() {
        // Sixteen setters in the same order as the other factories.
        LocalContent germanContent = new LocalContent();
        germanContent.setLanguage("Deutsch");
        germanContent.setGuarantees("Unsere Garantien");
        germanContent.setFinancialSecurity("Finanzielle Sicherheit");
        germanContent.setNoOneSitsAlone("Geöffnet 7 Tage die Woche");
        germanContent.seteTicketsInfo("E-Tickets per E-Mail oder Handy");
        // Like the English label, this one ends in a word that leads into the address ("unter").
        germanContent.setContactUs("Kontaktieren Sie uns unter");
        germanContent.setEmail("info@seatdesk.example");
        germanContent.setChatWithUs("Chatten Sie mit uns 08-22");
        germanContent.setAboutUs("Über uns");
        // German uses 100 000, the same figure as English, and not the 85 000 used in the Swedish
        // text.
        germanContent.setCustomerCount("Über 100 000 zufriedene Kunden");
        // The openDays text reorders the words of noOneSitsAlone above. Here the two fields differ
        // and must be edited separately.
        germanContent.setOpenDays("7 Tage die Woche geöffnet");
        germanContent.setAvailableOnMatchDay("Am Spieltag verfügbar");
        germanContent.setOperatingSince("Betrieb seit 2005");
        germanContent.setSubscribeInfo("Möchten Sie als Erster Informationen zu Eintrittskarten und Angeboten erhalten? Abonnieren Sie unsere Mailings.");
        germanContent.setWriteYourEmail("Geben Sie Ihre E-Mail ein");
        germanContent.setSendButton("Senden");
        return germanContent;
    }

    /**
     * Norwegian strings, selected by the code "no".
     */
    public static LocalContent createNorwegianContent() {
        LocalContent norwegianContent = new LocalContent();
        // The label is the literal "Norska". Any code that compares language labels must use
        // exactly this spelling.
        norwegianContent.setLanguage("Norska");
        norwegianContent.setGuarantees("Våre Garantier");
        norwegianContent.setFinancialSecurity("Økonomisk sikkerhet");
        norwegianContent.setNoOneSitsAlone("Åpent 7 dager i uken");
        norwegianContent.seteTicketsInfo("E-billetter via e-post eller mobiltelefon");
        norwegianContent.setContactUs("Kontakt oss");
        norwegianContent.setEmail("info@seatdesk.example");
        // Uses the dash form "08-22", the same as English.
        norwegianContent.setChatWithUs("Chatte med oss 08-22");
        norwegianContent.setAboutUs("Om oss");
        // Norwegian carries the 100 000 figure, while the Swedish and Danish texts carry 85 000.
        norwegianContent.setCustomerCount("Over 100 000 fornøyde kunder");
        // openDays matches noOneSitsAlone word for word, so both need the same edit.
        norwegianContent.setOpenDays("Åpent 7 dager i uken");
        norwegianContent.setAvailableOnMatchDay("Tilgjengelig på kampdager");
        norwegianContent.setOperatingSince("Har vært i drift siden 2005");
        norwegianContent.setSubscribeInfo("Vil du være den første som får vite om billettlanseringer og tilbud? Abonner på våre utsendelser.");
        norwegianContent.setWriteYourEmail("Skriv e-postadressen din");
        norwegianContent.setSendButton("Send");
        return norwegianContent;
    }

    /**
     * Danish strings. getContentByLanguage selects this only for the code "dk"; any other spelling
     * of the code gets English.
     */
    public static LocalContent createDanishContent() {
        LocalContent danishContent = new LocalContent();
        // The label is the literal "Danska". The dispatchers never read it.
        danishContent.setLanguage("Danska");
        danishContent.setGuarantees("Vores garantier");
        danishContent.setFinancialSecurity("Økonomisk sikkerhed");
        danishContent.setNoOneSitsAlone("Åbent 7 dage om ugen");
        danishContent.seteTicketsInfo("E-billetter via e-mail eller mobiltelefon");
        // The label ends in "på", which leads into the address like the English "at".
        danishContent.setContactUs("Kontakt os på");
        danishContent.setEmail("info@seatdesk.example");
        danishContent.setChatWithUs("Chat med os 08-22");
        danishContent.setAboutUs("Om os");
        // Danish keeps the 85.000 figure, with a dot as the separator.
        danishContent.setCustomerCount("Over 85.000 tilfredse kunder");
        danishContent.setOpenDays("Åbent 7 dage om ugen");
        danishContent.setAvailableOnMatchDay("Tilgængelig på kampdage");
        danishContent.setOperatingSince("Har fungeret siden 2005");
        danishContent.setSubscribeInfo("Vil du være den første til at få information om billetter og tilbud? Tilmeld dig vores mailings.");
        danishContent.setWriteYourEmail("Skriv din e-mail");
        danishContent.setSendButton("Send");
        return danishContent;
    }

    /**
     * Dutch strings. A new LocalContent is built on each call.
     */
    public static LocalContent createDutchContent() {
        LocalContent dutchContent = new LocalContent();
        // The label is the literal "Holländska". The dispatchers never read it.
        dutchContent.setLanguage("Holländska");
        dutchContent.setGuarantees("Onze garanties");
        dutchContent.setFinancialSecurity("Financiële zekerheid");
        dutchContent.setNoOneSitsAlone("Open 7 dagen per week");
        dutchContent.seteTicketsInfo("E-tickets per e-mail of mobiele telefoon");
        dutchContent.setContactUs("Neem contact met ons op");
        dutchContent.setEmail("info@seatdesk.example");
        dutchContent.setChatWithUs("Chat met ons 08-22");
        dutchContent.setAboutUs("Over ons");
        // The figure is 100 000 here, as in English.
        dutchContent.setCustomerCount("Meer dan 100 000 tevreden klanten");
        // openDays ("7 dagen per week geopend") differs from noOneSitsAlone ("Open 7 dagen per
        // week"), so the two fields are kept separately.
        dutchContent.setOpenDays("7 dagen per week geopend");
        dutchContent.setAvailableOnMatchDay("Beschikbaar op wedstrijddag");
        dutchContent.setOperatingSince("Actief sinds 2005");
        dutchContent.setSubscribeInfo("Wil je als eerste info over tickets en aanbiedingen? Schrijf je dan in voor onze mailings.");
        dutchContent.setWriteYourEmail("Schrijf uw e-mail");
        dutchContent.setSendButton("Stuur");
        return dutchContent;
    }

    /**
     * Finnish strings. A new LocalContent is built on each call.
     */
    public static LocalContent createFinnishContent() {
        LocalContent finnishContent = new LocalContent();
        // The label is the literal "Finska". The dispatchers never read it.
        finnishContent.setLanguage("Finska");
        finnishContent.setGuarantees("Takuumme");
        finnishContent.setFinancialSecurity("Taloudellinen vakuus");
        finnishContent.setNoOneSitsAlone("Auki 7 päivää viikossa");
        finnishContent.seteTicketsInfo("Sähköiset liput sähköpostitse tai matkapuhelimella");
        // The label ends with a word that leads into the address, as the English, German and
        // Danish labels do.
        finnishContent.setContactUs("Ota meihin yhteyttä osoitteessa");
        finnishContent.setEmail("info@seatdesk.example");
        finnishContent.setChatWithUs("Keskustele kanssamme 08-22");
        finnishContent.setAboutUs("Tietoa meistä");
        finnishContent.setCustomerCount("Yli 100 000 tyytyväistä asiakasta");
        // openDays starts with "Avoinna", while noOneSitsAlone starts with "Auki", so the two
        // fields differ in this factory.
        finnishContent.setOpenDays("Avoinna 7 päivää viikossa");
        finnishContent.setAvailableOnMatchDay("Saatavilla ottelupäivänä");
        finnishContent.setOperatingSince("Toiminut vuodesta 2005");
        finnishContent.setSubscribeInfo("Haluatko saada ensimmäisenä tietoa lipuista ja tarjouksista? Tilaa postituksemme.");
        finnishContent.setWriteYourEmail("Kirjoita sähköpostiosoitteesi");
        finnishContent.setSendButton("lähetä");
        return finnishContent;
    }

    public static LocalContent createArmenianContent() {
        LocalContent armenianContent = new LocalContent();
        armenianContent.setLanguage("\u0540\u0561\u0575\u0565\u0580\u0565\u0576");
        armenianContent.setGuarantees("\u0544\u0565\u0580 \u0565\u0580\u0561\u0577\u057e\u0578\u0582\u0574\u0576\u0565\u0580\u0568");
        armenianContent.setFinancialSecurity("\u0531\u0576\u057f\u0561\u0580\u0561\u057f\u056b\u057f\u0561\u056f\u0561\u0576 \u0561\u0576\u057f\u0561\u0576\u0570\u0578\u0582\u0569\u0575\u0578\u0582\u0576");
        // The same escape sequence is repeated unchanged for openDays below, so both fields hold
        // identical text in this factory.
        armenianContent.setNoOneSitsAlone("\u0531\u0570\u0561\u057e\u0565\u0580 7 \u0585\u0580 \u056f\u056b\u0580");
        armenianContent.seteTicketsInfo("E-\u057f\u0578\u0574\u057d\u0565\u0580 \u0567\u0574\u0565\u056b\u056c\u0578\u0580\u0565\u0580\u056b\u057d \u056f\u0561\u0574\u0580\u0565\u0580\u0578\u0580\u056b\u0581");
        armenianContent.setContactUs("\u0530\u0570\u0561\u057d\u0565\u057f\u0578\u0582\u0580\u0575\u0565\u0584\u0584 \u0574\u0565\u0576\u0584");
        armenianContent.setEmail("info@seatdesk.example");
        armenianContent.setChatWithUs("\u0539\u0561\u057f \u0574\u0565\u0576\u0584\u0580 08-22");
        armenianContent.setAboutUs("\u0544\u0565\u0580 \u0564\u056b\u0574\u0561\u057d\u057f");
        // The digits between the escapes use a comma separator, giving 100,000. The Spanish text
        // also uses a comma for its own figure.
        armenianContent.setCustomerCount("\u0548\u057e\u0565\u0580 100,000 \u0567\u057c\u056f\u0561\u0575\u056b\u0561\u057e \u0570\u056b\u0574\u056b");
        armenianContent.setOpenDays("\u0531\u0570\u0561\u057e\u0565\u0580 7 \u0585\u0580 \u056f\u056b\u0580");
        armenianContent.setAvailableOnMatchDay("\u054b\u0578\u0570\u056b\u0576\u0561\u056e\u0561\u057f\u057e\u0578\u0580 \u057c\u0565\u0572\u056f\u0568");
        armenianContent.setOperatingSince("\u0547\u0561\u0577\u057f\u0578\u0582\u0574\u056b\u056f\u0576 \u057d\u056b\u057d\u057f\u0565\u0580 2005");
        armenianContent.setSubscribeInfo("\u0544\u0565\u057e\u0565\u0580\u0569\u0584\u056b \u0581\u0561\u057f \u057f\u0578\u0582 \u057c\u056b\u0580\u0574\u0565\u057c\u056b\u056b\u057d \u0567\u057d\u0574\u0561\u057d\u0578\u0582\u056c\u0570\u0561\u057f \u0567\u0570\u0580\u0572\u057f\u0576\u0568\u0565\u0580\u0578\u0582\u0588\u0568");
        armenianContent.setWriteYourEmail("\u0547\u057c\u0578\u056e\u056b\u0584\u0561\u056e\u0561\u0581 \u056d\u057e\u056b\u0581 \u056e\u0561\u0581\u056b\u056b\u057d");
        armenianContent.setSendButton("\u053f\u0578\u0580\u0563\u0567\u057c\u057f\u0561\u056c\u056e\u0578\u0582\u057b");
        return armenianContent;
    }

    /**
     * Azerbaijani strings. getFaqByLanguage has no case for "az", so this code gets Azerbaijani
     * interface text with English FAQ.
     */
    public static LocalContent createAzerbaijaniContent() {
        // Azerbaijani text. Sixteen setters in the same order as the other factories.
        LocalContent azerbaijaniContent = new LocalContent();
        azerbaijaniContent.setLanguage("Azərbaycanca");
        azerbaijaniContent.setGuarantees("Zəmanətlərimiz");
        azerbaijaniContent.setFinancialSecurity("Maliyyə təhlükəsizliyi");
        azerbaijaniContent.setNoOneSitsAlone("Həftənin 7 günü açıq");
        azerbaijaniContent.seteTicketsInfo("E-biletlər email və mobil vasitəsilə");
        azerbaijaniContent.setContactUs("Bizimlə əlaqə saxlayın");
        azerbaijaniContent.setEmail("info@seatdesk.example");
        azerbaijaniContent.setChatWithUs("Bizimlə chat edin 08-22");
        azerbaijaniContent.setAboutUs("Bizim haqqımızda");
        // The number comes first, with a suffix joined to it by a hyphen. Changing the figure
        // means keeping that suffix attached to the new number.
        azerbaijaniContent.setCustomerCount("100 000-dən çox məmnun müştəri");
        azerbaijaniContent.setOpenDays("Həftənin 7 günü açıq");
        azerbaijaniContent.setAvailableOnMatchDay("Matç günü mövcuddur");
        // The founding year is also placed first, with a hyphenated suffix. Most factories put the
        // year at the end of the sentence instead.
        azerbaijaniContent.setOperatingSince("2005-ci ildən bəri fəaliyyətdədir");
        azerbaijaniContent.setSubscribeInfo("Biletlər və təkliflər haqqında ilk olaraq məlumat almaq istəyirsiniz? Poçt siyahısımıza abunə olun.");
        azerbaijaniContent.setWriteYourEmail("E-poçt ünvanınızı daxil edin");
        azerbaijaniContent.setSendButton("Göndər");
        return azerbaijaniContent;
    }

    /**
     * Belarusian strings. getFaqByLanguage has no case for "be", so this code gets Belarusian
     * interface text with English FAQ.
     */
    public static LocalContent createBelarusianContent() {
        // Belarusian text. Sixteen setters in the same order as the other factories.
        LocalContent belarusianContent = new LocalContent();
        belarusianContent.setLanguage("Беларуская");
        belarusianContent.setGuarantees("Нашы гарантыі");
        belarusianContent.setFinancialSecurity("Фінансавая бяспека");
        // The same literal is passed to setOpenDays below, so the two fields match here.
        belarusianContent.setNoOneSitsAlone("Адкрыта усі 7 днёў недзелі");
        belarusianContent.seteTicketsInfo("E-білеты па электроннай пошты або мабільны");
        belarusianContent.setContactUs("Звяжыцеся з намі");
        belarusianContent.setEmail("info@seatdesk.example");
        belarusianContent.setChatWithUs("Гаварыце з намі 08-22");
        belarusianContent.setAboutUs("Пра нас");
        // The figure uses space grouping, 100 000.
        belarusianContent.setCustomerCount("Больш за 100 000 задаволеных кліентаў");
        belarusianContent.setOpenDays("Адкрыта усі 7 днёў недзелі");
        belarusianContent.setAvailableOnMatchDay("Даступна у матч дзень");
        belarusianContent.setOperatingSince("Працуе з 2005 года");
        belarusianContent.setSubscribeInfo("Хацеце першым атрымліваць інфармацыю пра білеты і прапановы? Падпісвайцеся на нашы разасылкі.");
        belarusianContent.setWriteYourEmail("Пішыце ваш е-мейл");
        belarusianContent.setSendButton("Даслаць");
        return belarusianContent;
    }

    /**
     * Bosnian strings. getFaqByLanguage has no case for "bs", so this code gets Bosnian interface
     * text with English FAQ.
     */
    public static LocalContent createBosnianContent() {
        // Bosnian text. Sixteen setters in the usual order.
        LocalContent bosnianContent = new LocalContent();
        bosnianContent.setLanguage("Bosanski");
        bosnianContent.setGuarantees("Naše garancije");
        bosnianContent.setFinancialSecurity("Finansijska sigurnost");
        bosnianContent.setNoOneSitsAlone("Otvoreno 7 dana u sedmici");
        bosnianContent.seteTicketsInfo("E-ulaznice putem e-maila ili mobilnog telefona");
        bosnianContent.setContactUs("Kontaktirajte nas");
        bosnianContent.setEmail("info@seatdesk.example");
        bosnianContent.setChatWithUs("Chat s nama 08-22");
        bosnianContent.setAboutUs("O nama");
        // The figure uses dot grouping, 100.000.
        bosnianContent.setCustomerCount("Više od 100.000 zadovoljnih kupaca");
        bosnianContent.setOpenDays("Otvoreno 7 dana u sedmici");
        bosnianContent.setAvailableOnMatchDay("Dostupno na dan utakmice");
        bosnianContent.setOperatingSince("Poslujemo od 2005");
        bosnianContent.setSubscribeInfo("elite biti prvi koji će dobiti informacije o ulaznicama i ponudama? Pretplatite se na naš newsletter.");
        bosnianContent.setWriteYourEmail("Unesite vaš e-mail");
        bosnianContent.setSendButton("Pošalji");
        return bosnianContent;
    }

    /**
     * Bulgarian strings. getFaqByLanguage has no case for "bg", so this code gets Bulgarian
     * interface text with English FAQ.
     */
    public static LocalContent createBulgarianContent() {
        // Bulgarian text. Sixteen setters in the usual order.
        LocalContent bulgarianContent = new LocalContent();
        bulgarianContent.setLanguage("Български");
        bulgarianContent.setGuarantees("Нашите гаранции");
        bulgarianContent.setFinancialSecurity("Финансова сигурност");
        bulgarianContent.setNoOneSitsAlone("Отворено 7 дни в седмицата");
        bulgarianContent.seteTicketsInfo("E-билети чрез е-мейл или мобилен телефон");
        bulgarianContent.setContactUs("Вързжете се с нас");
        bulgarianContent.setEmail("info@seatdesk.example");
        bulgarianContent.setChatWithUs("Чат с нас 08-22");
        bulgarianContent.setAboutUs("За нас");
        // The figure uses space grouping, 100 000.
        bulgarianContent.setCustomerCount("Над 100 000 доволни клиенти");
        bulgarianContent.setOpenDays("Отворено 7 дни в седмицата");
        bulgarianContent.setAvailableOnMatchDay("На разположение в деня на мача");
        bulgarianContent.setOperatingSince("Действа от 2005 година");
        bulgarianContent.setSubscribeInfo("Искате ли да бъдете първи, които научават за билетите и офертите? Абонирайте се за нашите изпращания.");
        bulgarianContent.setWriteYourEmail("Вашия емейл");
        bulgarianContent.setSendButton("Изпратете");
        return bulgarianContent;
    }

    /**
     * Returns the FAQ list for a language code. It follows the same rules as getContentByLanguage:
     * lower-cased exact match, English for any unlisted non-null code, NullPointerException on
     * null. Only 13 codes are listed here. The codes az, be, bs, bg, xx and hy are accepted by
     * getContentByLanguage but fall to English here. So one code can yield interface text and FAQ
     * in different languages. Adding a language means adding a case to both switches.
     */
    public static List<FaqItem> getFaqByLanguage(String lang) {
        // Lower-casing uses the default locale, as in getContentByLanguage. Under a Turkish
        // locale, "FI" misses the "fi" case the same way.
        switch (lang.toLowerCase()) {
            // The no-argument toLowerCase() follows the JVM default locale, while
            // getContentByLanguage passes Locale.ENGLISH, so the two dispatchers can lower-case
            // the same input differently. Example: under a Turkish default locale, "FI" gives a
            // dotless i here and misses "fi", yet the same input still reaches the Finnish
            // content.
            case "sv":
                return createSwedishFaqItems();
            case "en":
                return createEnglishFaqItems();
            case "no":
                return createNorwegianFaqItems();
            case "dk":
                return createDanishFaqItems();
            case "fi":
                return createFinnishFaqItems();
            case "nl":
                return createDutchFaqItems();
            case "de":
                return createGermanFaqItems();
            // The case order differs from getContentByLanguage (fr comes before it, and ro before
            // pl). Because the labels are distinct, the order has no effect on which factory runs.
            case "fr":
                return createFrenchFaqItems();
            case "it":
                return createItalianFaqItems();
            case "es":
                return createSpanishFaqItems();
            case "ro":
                return createRomanianFaqItems();
            case "pl":
                return createPolishFaqItems();
            // "sq" is the last listed code. The codes xx, hy, az, be, bs and bg fall through to
            // the default below.
            case "sq":
                return createAlbanianFaqItems();
            // Never returns null for a non-null code. Unlisted codes get a fresh English list.
            default:
                // Example: "be" lower-cases to "be", matches none of the thirteen labels and
                // returns the English list. For the same code, getContentByLanguage returns
                // Belarusian text.
                return createEnglishFaqItems(); // Default to English
        }
    }

    /**
     * Swedish FAQ. Every FAQ factory returns eight items in the same question order: process,
     * seating, payment, printing, cancellation, match-day availability, location, early delivery.
     * Position n is therefore the same question in every language. Keep that order when adding or
     * removing an item. The list is a new ArrayList on each call, so callers may add or remove
     * items freely.
     */
    public static List<FaqItem> createSwedishFaqItems() {
        // A plain ArrayList keeps insertion order. In every language, index 0 is the process
        // question and index 7 is the early-delivery question.
        List<FaqItem> faqItems = new ArrayList<>();

        // The first FaqItem argument is the question and the second is the answer. The steps are
        // joined with "<br>" tags, not newline characters, so the answer is an HTML fragment.
        // Shown through anything that escapes HTML, the tags would appear as literal text.
        faqItems.add(new FaqItem(
                "Hur går processen till?",
                "1. Du köper biljetterna på hemsidan och betalar med kort eller faktura<br>" +
                        "2. Du får direkt en orderbekräftelse via mejl<br>" +
                        "3. Cirka 5 dagar innan matchen spelas får du ytterligare ett mejl, från order@seatdesk.example. Vi kommer då att be dig bekräfta ditt telefonnummer<br>" +
                        "4. Du får biljetterna skickade till dig som mobilbiljetter via WhatsApp"
        ));

        // The seating terms (2 together, 3 at extra cost, 4 as 2+2) are written out in each
        // language's answer. A change in terms must be repeated in every FAQ factory.
        faqItems.add(new FaqItem(
                "Får vi sitta bredvid varandra?",
                "Vid köp av 2 biljetter garanterar vi platser bredvid varandra. Vid köp av 3 biljetter tillkommer en extra kostnad, för att kunna garantera platser bredvid varandra. Vid köp av 4 biljetter, placeras ni 2+2. Har ni önskemål gällande placering eller fler platser bredvid varandra, så går det bra att mejla oss på info@seatdesk.example."
        ));

        // The payment answer repeats the card-or-invoice choice named in step 1 of the process
        // answer. A change to payment options needs both answers edited.
        faqItems.add(new FaqItem(
                "Vilka betalningsmetoder erbjuder ni?",
                "Kortbetalning (Visa och Mastercard) samt faktura."
        ));

        // This answer relies on the mobile delivery described in step 4 and in the eTicketsInfo
        // text of the content factories. All three should stay consistent.
        faqItems.add(new FaqItem(
                "Behöver jag skriva ut biljetterna?",
                "Du scannar biljetterna vid entren, genom mobiltelefonen. Du behöver inte skriva ut biljetterna."
        ));

        // The resale route is described in prose only. The answer has no tags or links, unlike the
        // process answer with its <br> breaks.
        faqItems.add(new FaqItem(
                "Erbjuder ni avbokningsskydd?",
                "Vi erbjuder inget avbokningsskydd men vi erbjuder däremot att sälja dina biljetter vidare om ni inte kan gå på matchen. Du skapar enkelt ett konto på vår sajt, och mejlar oss med vilket pris du vill sälja biljetterna för. Vi publicerar sedan biljetterna åt dig."
        ));

        // The 22:00 closing time here matches the 08-22 chat hours in the content factories.
        faqItems.add(new FaqItem(
                "Är ni tillgängliga under matchdag om jag skulle ha frågor?",
                "Vi är tillgängliga 7 dagar i veckan fram till 22:00. Du når oss enklast på info@seatdesk.example eller via chattfunktionen."
        ));

        // The office city appears in each list's location answer, but several languages spell it
        // differently. A search for one spelling misses some of the copies.
        faqItems.add(new FaqItem(
                "Vart finns ni?",
                "Vi har kontor i Stockholm, men säljer biljetter över hela Europa."
        ));

        // This is the last item, index 7. Adding a question after it leaves indices 0 to 7
        // unchanged.
        faqItems.add(new FaqItem(
                "Kan jag få biljetterna tidigare?",
                "Vi skickar biljetterna till dig så fort vi tillhandahåller dem från klubben i fråga."
        ));

        // The caller receives the only reference to this list. Nothing in the class keeps a copy.
        return faqItems;
    }

    /**
     * French FAQ. It has the same eight questions in the same order as the Swedish list.
     */
    public static List<FaqItem> createFrenchFaqItems() {
        // This list is reached only through "fr". The code "xx" gets English FAQ even though it
        // gets French interface text.
        List<FaqItem> faqItems = new ArrayList<>();

        // Step 3 sends the second email about five days before the match. That number is written
        // into the first answer of every language separately.
        faqItems.add(new FaqItem(
                "Comment se déroule le processus ?",
                "1. Vous achetez les billets sur le site et payez par carte ou facture<br>" +
                        "2. Vous recevez immédiatement une confirmation de commande par email<br>" +
                        "3. Environ 5 jours avant le match, vous recevrez un autre email de order@seatdesk.example. Nous vous demanderons alors de confirmer votre numéro de téléphone<br>" +
                        "4. Vous recevez vos billets envoyés en tant que billets mobiles via WhatsApp"
        ));

        // The seating terms follow the Swedish 2, 3 and 4 ticket pattern, not the different terms
        // in the Dutch answer.
        faqItems.add(new FaqItem(
                "Allons-nous être assis côte à côte ?",
                "Lors de l'achat de 2 billets, nous garantissons des places côte à côte. Lors de l'achat de 3 billets, un coût supplémentaire s'applique pour garantir des places côte à côte. Lors de l'achat de 4 billets, vous serez placés 2+2. Si vous avez des demandes concernant l'emplacement ou si vous souhaitez plus de places côte à côte, vous pouvez nous envoyer un e-mail à info@seatdesk.example."
        ));

        faqItems.add(new FaqItem(
                "Quelles méthodes de paiement proposez-vous ?",
                "Paiement par carte (Visa et Mastercard) ainsi que par facture."
        ));

        faqItems.add(new FaqItem(
                "Dois-je imprimer les billets ?",
                "Vous scannez les billets à l'entrée, via votre téléphone mobile. Vous n'avez pas besoin d'imprimer les billets."
        ));

        faqItems.add(new FaqItem(
                "Offrez-vous une protection d'annulation ?",
                "Nous n'offrons pas de protection d'annulation, mais nous proposons en revanche de revendre vos billets si vous ne pouvez pas assister au match. Vous créez facilement un compte sur notre site, et vous nous envoyez un email avec le prix auquel vous souhaitez vendre les billets. Nous publierons ensuite les billets pour vous."
        ));

        // The 22:00 closing time matches the "08h à 22h" chat hours in createFrenchContent.
        faqItems.add(new FaqItem(
                "Êtes-vous disponibles le jour du match si j'ai des questions ?",
                "Nous sommes disponibles 7 jours sur 7 jusqu'à 22:00. Vous pouvez nous contacter le plus facilement par info@seatdesk.example ou via la fonction de chat."
        ));

        // The location answer sits at index 6, as in every other list.
        faqItems.add(new FaqItem(
                "Où êtes-vous situés ?",
                "Nous avons un bureau à Stockholm, mais nous vendons des billets dans toute l'Europe."
        ));

        faqItems.add(new FaqItem(
                "Puis-je recevoir les billets plus tôt ?",
                "Nous vous envoyons les billets dès que nous les obtenons du club concerné."
        ));

        // Eight items are returned, matching the count and order of the Swedish list.
        return faqItems;
    }

    /**
     * Danish FAQ, reached through the code "dk". Same eight questions, same order.
     */
    public static List<FaqItem> createDanishFaqItems() {
        List<FaqItem> faqItems = new ArrayList<>();

        // The process answer joins four steps with three <br> tags, like the other lists.
        faqItems.add(new FaqItem(
                "Hvordan fungerer processen?",
                "1. Du køber billetterne på hjemmesiden og betaler med kort eller faktura<br>" +
                        "2. Du modtager straks en ordrebekræftelse via e-mail<br>" +
                        "3. Cirka 5 dage før kampen spilles, modtager du endnu en e-mail fra order@seatdesk.example. Vi vil da bede dig bekræfte dit telefonnummer<br>" +
                        "4. Du modtager billetterne sendt til dig som mobilbilletter via WhatsApp"
        ));

        // Same 2, 3 and 4 ticket terms as the Swedish answer. Only the Dutch list states different
        // terms.
        faqItems.add(new FaqItem(
                "Vil vi sidde ved siden af hinanden?",
                "Ved køb af 2 billetter garanterer vi pladser ved siden af hinanden. Ved køb af 3 billetter pålægges et ekstra gebyr for at kunne garantere pladser ved siden af hinanden. Ved køb af 4 billetter, placeres I 2+2. Hvis I har ønsker om placering eller flere pladser ved siden af hinanden, kan I sende os en e-mail på info@seatdesk.example."
        ));

        faqItems.add(new FaqItem(
                "Hvilke betalingsmetoder tilbyder I?",
                "Kortbetaling (Visa og Mastercard) samt faktura."
        ));

        faqItems.add(new FaqItem(
                "Skal jeg udskrive billetterne?",
                "Du scanner billetterne ved indgangen, gennem mobiltelefonen. Du behøver ikke at udskrive billetterne."
        ));

        faqItems.add(new FaqItem(
                "Tilbyder I afbestillingsbeskyttelse?",
                "Vi tilbyder ikke afbestillingsbeskyttelse, men vi tilbyder at videresælge dine billetter, hvis du ikke kan deltage i kampen. Du kan nemt oprette en konto på vores hjemmeside og sende os en e-mail med den pris, du ønsker at sælge billetterne for. Vi publicerer derefter billetterne for dig."
        ));

        // The closing time is written "kl. 22:00", which matches the 08-22 chat label in
        // createDanishContent.
        faqItems.add(new FaqItem(
                "Er I tilgængelige på kampdagen, hvis jeg har spørgsmål?",
                "Vi er tilgængelige 7 dage om ugen indtil kl. 22:00. Du kan nemmest nå os på info@seatdesk.example eller via chatfunktionen."
        ));

        faqItems.add(new FaqItem(
                "Hvor befinder I jer?",
                "Vi har kontor i Stockholm, men sælger billetter over hele Europa."
        ));

        // This is index 7, the early-delivery question, and the last item.
        faqItems.add(new FaqItem(
                "Kan jeg få billetterne tidligere?",
                "Vi sender billetterne til dig, så snart vi modtager dem fra den pågældende klub."
        ));

        return faqItems;
    }

    /**
     * Norwegian FAQ, reached through the code "no". Same eight questions, same order.
     */
    public static List<FaqItem> createNorwegianFaqItems() {
        List<FaqItem> faqItems = new ArrayList<>();

        // Four steps with three <br> tags. Step 3 again names the separate order sender address,
        // not the contact address used in the other answers.
        faqItems.add(new FaqItem(
                "Hvordan fungerer prosessen?",
                "1. Du kjøper billettene på nettstedet og betaler med kort eller faktura<br>" +
                        "2. Du mottar umiddelbart en ordrebekreftelse via e-post<br>" +
                        "3. Omtrent 5 dager før kampen spilles, mottar du en annen e-post fra order@seatdesk.example. Vi vil da be deg om å bekrefte ditt telefonnummer<br>" +
                        "4. Du mottar billettene sendt til deg som mobilbilletter via WhatsApp"
        ));

        // The seating answer includes the 2+2 rule for four tickets.
        faqItems.add(new FaqItem(
                "Vil vi sitte ved siden av hverandre?",
                "Ved kjøp av 2 billetter garanterer vi plasser ved siden av hverandre. Ved kjøp av 3 billetter tilkommer en ekstra kostnad for å kunne garantere plasser ved siden av hverandre. Ved kjøp av 4 billetter, plasseres dere 2+2. Hvis dere har ønsker om plassering eller flere plasser ved siden av hverandre, kan dere sende oss en e-post på info@seatdesk.example."
        ));

        faqItems.add(new FaqItem(
                "Hvilke betalingsmetoder tilbyr dere?",
                "Kortbetaling (Visa og Mastercard) og faktura."
        ));

        faqItems.add(new FaqItem(
                "Må jeg skrive ut billettene?",
                "Du skanner billettene ved inngangen, gjennom mobiltelefonen. Du trenger ikke å skrive ut billettene."
        ));

        faqItems.add(new FaqItem(
                "Tilbyr dere avbestillingsbeskyttelse?",
                "Vi tilbyr ikke avbestillingsbeskyttelse, men vi tilbyr å videreselge billettene dine hvis du ikke kan delta på kampen. Du kan enkelt opprette en konto på vår nettside og sende oss en e-post med den prisen du ønsker å selge billettene for. Vi publiserer deretter billettene for deg."
        ));

        // The 22:00 closing time matches "Chatte med oss 08-22" in createNorwegianContent.
        faqItems.add(new FaqItem(
                "Er dere tilgjengelige på kampdagen hvis jeg har spørsmål?",
                "Vi er tilgjengelige 7 dager i uken til 22:00. Du kan enklest nå oss på info@seatdesk.example eller via chatfunksjonen."
        ));

        // The location answer sits at index 6.
        faqItems.add(new FaqItem(
                "Hvor holder dere til?",
                "Vi har kontor i Stockholm, men selger billetter over hele Europa."
        ));

        faqItems.add(new FaqItem(
                "Kan jeg få billettene tidligere?",
                "Vi sender billettene til deg så snart vi mottar dem fra den aktuelle klubben."
        ));

        return faqItems;
    }



    /**
     * Dutch FAQ. Same eight questions in the same order.
     */
    public static List<FaqItem> createDutchFaqItems() {
        // The Dutch list keeps the Swedish index order, even though the seating answer at index 1
        // states different terms.
        List<FaqItem> faqItems = new ArrayList<>();

        // Unlike the other lists, the last step of this answer ends with a full stop.
        faqItems.add(new FaqItem(
                "Hoe werkt het proces?",
                "1. Je koopt de tickets op de website en betaalt per kaart of factuur<br>" +
                        "2. Je ontvangt onmiddellijk een orderbevestiging via e-mail<br>" +
                        "3. Ongeveer 5 dagen voordat de wedstrijd wordt gespeeld, ontvang je nog een e-mail van order@seatdesk.example. We vragen je dan om je telefoonnummer te bevestigen<br>" +
                        "4. Je ontvangt de tickets als mobiele tickets via WhatsApp."
        ));

        // The Dutch seating answer states different terms from the other languages. It guarantees
        // seats together for two or three tickets and says larger groups may be split, with no 2+2
        // rule and no extra cost for three.
        faqItems.add(new FaqItem(
                "Zitten we naast elkaar?",
                "We garanderen dat niemand alleen zit, wat betekent dat je gegarandeerd naast elkaar zit als je twee of drie tickets koopt. Als je een grotere groep bent, kan het zijn dat je in kleinere groepen wordt verdeeld. We proberen dan plaatsen zo dicht mogelijk bij elkaar te vinden. Als je specifieke verzoeken of vragen hebt, stuur dan een e-mail naar info@seatdesk.example."
        ));

        // The payment answer, at index 2, carries the same card-or-invoice content as step 1 of
        // the process answer.
        faqItems.add(new FaqItem(
                "Welke betaalmethoden bieden jullie aan?",
                "Betaling met creditcard (Visa en Mastercard) en op factuur."
        ));

        faqItems.add(new FaqItem(
                "Moet ik de tickets afdrukken?",
                "Je scant de tickets bij de ingang, via de mobiele telefoon. U hoeft de tickets niet uit te printen."
        ));

        // The cancellation answer, at index 4, gives the same resale steps as the other languages:
        // create an account, then email the asking price.
        faqItems.add(new FaqItem(
                "Bieden jullie bescherming tegen annulering?",
                "We bieden geen annuleringsverzekering, maar we bieden wel aan om je tickets door te verkopen als je de wedstrijd niet kunt bijwonen. Je kunt eenvoudig een account aanmaken op onze site en ons een e-mail sturen met de prijs waarvoor je de tickets wilt verkopen. Wij publiceren de tickets dan voor je."
        ));

        // "22:00 uur" matches the 08-22 chat label in createDutchContent.
        faqItems.add(new FaqItem(
                "Zijn jullie beschikbaar op de wedstrijddag als ik vragen heb?",
                "We zijn 7 dagen per week tot 22:00 uur beschikbaar. Je kunt ons het makkelijkst bereiken op info@seatdesk.example of via de chatfunctie."
        ));

        faqItems.add(new FaqItem(
                "Waar zijn jullie gevestigd?",
                "We hebben een kantoor in Stockholm, maar verkopen tickets in heel Europa."
        ));

        faqItems.add(new FaqItem(
                "Kan ik de tickets eerder krijgen?",
                "We sturen de tickets naar je toe zodra we ze hebben ontvangen van de betreffende club."
        ));

        // Eight items are returned.
        return faqItems;
    }

    /**
     * English FAQ. It is also returned for every code getFaqByLanguage does not list, so it must
     * keep all eight items for those callers too.
     */
    public static List<FaqItem> createEnglishFaqItems() {
        List<FaqItem> faqItems = new ArrayList<>();

        // Unlisted codes see this process answer, including xx, hy, az, be, bs and bg, which each
        // have their own interface text.
        faqItems.add(new FaqItem(
                "How does the process work?",
                "1. You purchase the tickets on the website and pay by card or invoice<br>" +
                        "2. You will immediately receive an order confirmation via email<br>" +
                        "3. About 5 days before the match is played, you will receive another email from order@seatdesk.example. We will then ask you to confirm your phone number<br>" +
                        "4. You will receive the tickets sent to you as mobile tickets via WhatsApp"
        ));

        // This version of the 2, 3 and 4 ticket terms is the one shown for every unlisted code.
        faqItems.add(new FaqItem(
                "Will we be seated next to each other?",
                "When purchasing 2 tickets, we guarantee seats next to each other. When purchasing 3 tickets, an additional cost applies to guarantee seats next to each other. When purchasing 4 tickets, you will be seated 2+2. If you have requests regarding seating or need more seats together, you can email us at info@seatdesk.example."
        ));

        faqItems.add(new FaqItem(
                "What payment methods do you offer?",
                "Credit card payment (Visa and Mastercard) and invoice."
        ));

        faqItems.add(new FaqItem(
                "Do I need to print the tickets?",
                "You scan the tickets at the entrance, through the mobile phone. You do not need to print the tickets."
        ));

        faqItems.add(new FaqItem(
                "Do you offer cancellation protection?",
                "We do not offer cancellation protection but we do offer to resell your tickets if you cannot attend the match. You can easily create an account on our site, and email us with the price you want to sell the tickets for. We then publish the tickets for you."
        ));

        // The 22:00 closing time matches "Chat with us 08-22" in createEnglishContent.
        faqItems.add(new FaqItem(
                "Are you available on match day if I have questions?",
                "We are available 7 days a week until 22:00. You can reach us most easily at info@seatdesk.example or via the chat function."
        ));

        // The location answer sits at index 6.
        faqItems.add(new FaqItem(
                "Where are you located?",
                "We have an office in Stockholm, but sell tickets all over Europe."
        ));

        faqItems.add(new FaqItem(
                "Can I get the tickets earlier?",
                "We send the tickets to you as soon as we receive them from the club in question."
        ));

        // Eight items are returned, like the other FAQ factories.
        return faqItems;
    }

    /**
     * German FAQ. Same eight questions in the same order.
     */
    public static List<FaqItem> createGermanFaqItems() {
        List<FaqItem> faqItems = new ArrayList<>();

        // Step 3's five-day lead and phone confirmation match the other languages. The four steps
        // are still joined by three <br> tags.
        faqItems.add(new FaqItem(
                "Wie funktioniert der Prozess?",
                "1. Sie kaufen die Eintrittskarten auf der Website und zahlen per Karte oder Rechnung<br>" +
                        "2. Sie erhalten sofort eine Bestellbestätigung per E-Mail<br>" +
                        "3. Etwa 5 Tage vor dem Spiel erhalten Sie eine weitere E-Mail von order@seatdesk.example. Wir bitten Sie dann, Ihre Telefonnummer zu bestätigen<br>" +
                        "4. Die Eintrittskarten werden Ihnen als mobile Tickets über WhatsApp gesendet"
        ));

        // The seating terms include the 2+2 rule for four tickets.
        faqItems.add(new FaqItem(
                "Werden wir nebeneinander sitzen?",
                "Beim Kauf von 2 Tickets garantieren wir Plätze nebeneinander. Beim Kauf von 3 Tickets fällt ein zusätzlicher Aufpreis an, um Plätze nebeneinander zu garantieren. Beim Kauf von 4 Tickets werden Sie 2+2 platziert. Wenn Sie Wünsche bezüglich der Platzierung haben oder mehr Plätze nebeneinander benötigen, können Sie uns eine E-Mail an info@seatdesk.example senden."
        ));

        faqItems.add(new FaqItem(
                "Welche Zahlungsmethoden bieten Sie an?",
                "Zahlung per Kreditkarte (Visa und Mastercard) und per Rechnung."
        ));

        faqItems.add(new FaqItem(
                "Muss ich die Eintrittskarten ausdrucken?",
                "Sie scannen die Eintrittskarten am Eingang über das Mobiltelefon. Sie müssen die Eintrittskarten nicht ausdrucken."
        ));

        faqItems.add(new FaqItem(
                "Bieten Sie eine Stornoschutz an?",
                "Wir bieten keinen Stornoschutz an, bieten jedoch an, Ihre Eintrittskarten weiterzuverkaufen, falls Sie nicht am Spiel teilnehmen können. Sie können ganz einfach ein Konto auf unserer Seite erstellen und uns per E-Mail mit dem Preis, zu dem Sie die Eintrittskarten verkaufen möchten, kontaktieren. Wir veröffentlichen dann die Eintrittskarten für Sie."
        ));

        // "22:00 Uhr" matches the 08-22 chat label in createGermanContent.
        faqItems.add(new FaqItem(
                "Sind Sie am Spieltag verfügbar, falls ich Fragen habe?",
                "Wir sind 7 Tage die Woche bis 22:00 Uhr erreichbar. Am einfachsten erreichen Sie uns unter info@seatdesk.example oder über die Chat-Funktion."
        ));

        faqItems.add(new FaqItem(
                "Wo befinden Sie sich?",
                "Wir haben ein Büro in Stockholm, verkaufen aber Eintrittskarten in ganz Europa."
        ));

        faqItems.add(new FaqItem(
                "Kann ich die Eintrittskarten früher erhalten?",
                "Wir senden Ihnen die Eintrittskarten, sobald wir sie vom jeweiligen Verein erhalten haben."
        ));

        // Eight items are returned.
        return faqItems;
    }

    /**
     * Spanish FAQ. Same eight questions in the same order.
     */
    public static List<FaqItem> createSpanishFaqItems() {
        List<FaqItem> faqItems = new ArrayList<>();

        // The Spanish process answer keeps the four steps and the three <br> tags.
        faqItems.add(new FaqItem(
                "Cómo es el proceso?",
                "1. Compras los boletos en el sitio web y pagas con tarjeta o factura<br>" +
                        "2. Recibes inmediatamente una confirmación de pedido por correo electrónico<br>" +
                        "3. Aproximadamente 5 días antes del partido, recibirás otro correo electrónico de order@seatdesk.example. Te pediremos que confirmes tu número de teléfono<br>" +
                        "4. Recibirás los boletos como boletos móviles a través de WhatsApp"
        ));

        // The seating terms include the 2+2 rule, the same as the Swedish answer.
        faqItems.add(new FaqItem(
                "Nos sentaremos juntos?",
                "Al comprar 2 boletos, garantizamos asientos juntos. Al comprar 3 boletos, se agrega un costo adicional para garantizar asientos juntos. Al comprar 4 boletos, serán ubicados 2+2. Si tiene alguna solicitud sobre la ubicación o desea más asientos juntos, puede enviarnos un correo electrónico a info@seatdesk.example."
        ));

        faqItems.add(new FaqItem(
                "Qué métodos de pago ofrecen?",
                "Pago con tarjeta (Visa y Mastercard) y factura."
        ));

        faqItems.add(new FaqItem(
                "Necesito imprimir los boletos?",
                "Puedes escanear los boletos en la entrada con tu teléfono móvil. No necesitas imprimir los boletos."
        ));

        faqItems.add(new FaqItem(
                "Ofrecen protección contra cancelaciones?",
                "No ofrecemos protección contra cancelaciones, pero ofrecemos la posibilidad de revender tus boletos si no puedes asistir al partido. Puedes crear fácilmente una cuenta en nuestro sitio y enviarnos un correo electrónico con el precio al que deseas vender los boletos. Luego, publicaremos los boletos por ti."
        ));

        // The 22:00 closing time matches "de 08 a 22" in createSpanishContent.
        faqItems.add(new FaqItem(
                "Están disponibles el día del partido si tengo preguntas?",
                "Estamos disponibles los 7 días de la semana hasta las 22:00. Puedes contactarnos fácilmente a info@seatdesk.example o a través de la función de chat."
        ));

        // The location answer sits at index 6 and uses the Spanish spelling of the city.
        faqItems.add(new FaqItem(
                "Dónde están ubicados?",
                "Tenemos una oficina en Estocolmo, pero vendemos boletos en toda Europa."
        ));

        faqItems.add(new FaqItem(
                "Puedo recibir los boletos antes?",
                "Te enviaremos los boletos tan pronto como los recibamos del club en cuestión."
        ));

        // Eight items are returned.
        return faqItems;
    }

    /**
     * Italian FAQ. Same eight questions in the same order.
     */
    public static List<FaqItem> createItalianFaqItems() {
        List<FaqItem> faqItems = new ArrayList<>();

        // Four steps joined with three <br> tags, in the same step order as the other lists.
        faqItems.add(new FaqItem(
                "Come funziona il processo?",
                "1. Acquisti i biglietti sul sito e paghi con carta o fattura<br>" +
                        "2. Ricevi immediatamente una conferma d'ordine via email<br>" +
                        "3. Circa 5 giorni prima della partita, riceverai un'altra email da order@seatdesk.example. Ti chiederemo di confermare il tuo numero di telefono<br>" +
                        "4. Riceverai i biglietti come biglietti mobili tramite WhatsApp"
        ));

        // The seating terms include the 2+2 rule for four tickets.
        faqItems.add(new FaqItem(
                "Saremo seduti uno accanto all'altro?",
                "Quando si acquistano 2 biglietti, garantiamo posti a sedere vicini. Quando si acquistano 3 biglietti, si applica un costo aggiuntivo per garantire posti vicini. Quando si acquistano 4 biglietti, sarete sistemati 2+2. Se avete richieste riguardo alla posizione o desiderate più posti vicini, potete inviarci una e-mail a info@seatdesk.example."
        ));

        faqItems.add(new FaqItem(
                "Quali metodi di pagamento offrite?",
                "Pagamento con carta (Visa e Mastercard) e fattura."
        ));

        faqItems.add(new FaqItem(
                "Devo stampare i biglietti?",
                "Puoi scansionare i biglietti all'ingresso con il telefono cellulare. Non è necessario stampare i biglietti."
        ));

        faqItems.add(new FaqItem(
                "Offrite un'assicurazione di annullamento?",
                "Non offriamo un'assicurazione di annullamento, ma offriamo la possibilità di rivendere i biglietti se non potete andare alla partita. Puoi facilmente creare un account sul nostro sito e inviarci un'email con il prezzo al quale desideri vendere i biglietti. Pubblicheremo poi i biglietti per te."
        ));

        // The 22:00 closing time matches "dalle 08 alle 22" in createItalianContent.
        faqItems.add(new FaqItem(
                "Siete disponibili il giorno della partita in caso di domande?",
                "Siamo disponibili 7 giorni su 7 fino alle 22:00. Puoi contattarci facilmente a info@seatdesk.example o tramite la funzione di chat."
        ));

        faqItems.add(new FaqItem(
                "Dove siete situati?",
                "Abbiamo un ufficio a Stoccolma, ma vendiamo biglietti in tutta Europa."
        ));

        faqItems.add(new FaqItem(
                "Posso ricevere i biglietti prima?",
                "Ti invieremo i biglietti non appena li riceviamo dal club in questione."
        ));

        // Eight items are returned.
        return faqItems;
    }

    /**
     * Finnish FAQ. Same eight questions in the same order.
     */
    public static List<FaqItem> createFinnishFaqItems() {
        List<FaqItem> faqItems = new ArrayList<>();

        // Four steps with three <br> tags. Step 3 gives the same five-day lead as the other lists.
        faqItems.add(new FaqItem(
                "Kuinka prosessi toimii?",
                "1. Ostat liput verkkosivustolta ja maksat kortilla tai laskulla<br>" +
                        "2. Saat välittömästi tilausvahvistuksen sähköpostitse<br>" +
                        "3. Noin 5 päivää ennen ottelun pelaamista saat toisen sähköpostin osoitteesta order@seatdesk.example. Pyydämme sinua silloin vahvistamaan puhelinnumerosi<br>" +
                        "4. Saat liput lähetettynä mobiililippuina WhatsAppin kautta"
        ));

        // The seating terms follow the 2, 3 and 4 ticket pattern.
        faqItems.add(new FaqItem(
                "Saammeko istua vierekkäin?",
                "Kun ostat 2 lippua, takaamme vierekkäiset paikat. Kun ostat 3 lippua, peritään lisämaksu, jotta voimme taata vierekkäiset paikat. Kun ostat 4 lippua, paikat ovat 2+2. Jos sinulla on toiveita sijoittelusta tai haluat enemmän paikkoja vierekkäin, voit lähettää meille sähköpostia osoitteeseen info@seatdesk.example."
        ));

        faqItems.add(new FaqItem(
                "Mitä maksutapoja tarjoatte?",
                "Korttimaksu (Visa ja Mastercard) sekä lasku."
        ));

        faqItems.add(new FaqItem(
                "Täytyykö minun tulostaa liput?",
                "Skannaat liput sisäänkäynnillä, matkapuhelimen kautta. Sinun ei tarvitse tulostaa lippuja."
        ));

        faqItems.add(new FaqItem(
                "Tarjoatteko peruutussuojaa?",
                "Emme tarjoa peruutussuojaa, mutta tarjoamme mahdollisuuden myydä lippusi eteenpäin, jos et pääse otteluun. Voit helposti luoda tilin sivustollamme ja lähettää meille sähköpostia haluamallasi lipun hinnalla. Julkaisemme sitten liput puolestasi."
        ));

        // "klo 22:00" matches the 08-22 chat label in createFinnishContent.
        faqItems.add(new FaqItem(
                "Oletteko saatavilla ottelupäivänä, jos minulla on kysyttävää?",
                "Olemme saatavilla 7 päiväänä viikossa klo 22:00 asti. Tavoitat meidät helpoimmin osoitteesta info@seatdesk.example tai chat-toiminnon kautta."
        ));

        faqItems.add(new FaqItem(
                "Missä olette?",
                "Meillä on toimisto Tukholmassa, mutta myymme lippuja ympäri Eurooppaa."
        ));

        faqItems.add(new FaqItem(
                "Voinko saada liput aikaisemmin?",
                "Lähetämme liput sinulle heti kun saamme ne kyseiseltä seuralta."
        ));

        // Eight items are returned.
        return faqItems;
    }
    /**
     * Romanian FAQ. Same eight questions in the same order.
     */
    public static List<FaqItem> createRomanianFaqItems() {
        List<FaqItem> faqItems = new ArrayList<>();

        // Four steps with three <br> tags, in the same step order as the Swedish list.
        faqItems.add(new FaqItem(
                "Cum funcționează procesul?",
                "1. Cumpărați biletele de pe site-ul nostru și plătiți cu cardul sau prin factură<br>" +
                        "2. Veți primi imediat o confirmare a comenzii prin e-mail<br>" +
                        "3. Aproximativ 5 zile înainte de meci, veți primi un alt e-mail de la order@seatdesk.example. Vă vom cere să confirmați numărul de telefon<br>" +
                        "4. Veți primi biletele ca bilete mobile prin WhatsApp"
        ));

        // The seating terms include the 2+2 rule for four tickets.
        faqItems.add(new FaqItem(
                "Vom sta în același loc?",
                "La cumpărarea a 2 bilete, garantăm locuri învecinate. La cumpărarea a 3 bilete, se aplică un cost suplimentar pentru a garanta locuri învecinate. La cumpărarea a 4 bilete, veți fi așezat 2+2. Dacă aveți vreo cerere privind amplasarea sau doriți mai multe locuri învecinate, ne puteți trimite un e-mail la info@seatdesk.example."
        ));

        faqItems.add(new FaqItem(
                "Ce metode de plată oferiți?",
                "Plata cu cardul (Visa și Mastercard) și prin factură."
        ));

        faqItems.add(new FaqItem(
                "Trebuie să tipăresc biletele?",
                "Puteți scana biletele la intrare cu telefonul mobil. Nu este nevoie să tipăriți biletele."
        ));

        faqItems.add(new FaqItem(
                "Oferiți protecție împotriva anulărilor?",
                "Nu oferim protecție împotriva anulărilor, dar oferim posibilitatea de a revinde biletele dacă nu puteți participa la meci. Puteți crea cu ușurinț o cont pe site-ul nostru și ne puteți trimite un e-mail cu prețul la care doriți să vindeți biletele. Vom publica apoi biletele pentru dumneavoastră."
        ));

        // "ora 22:00" matches "de la 08 la 22" in createRomanianContent.
        faqItems.add(new FaqItem(
                "Sunteți disponibili în ziua meciului dacă am întrebări?",
                "Suntem disponibili 7 zile pe săptămână până la ora 22:00. Ne puteți contacta cu ușurință la info@seatdesk.example sau prin funcția de chat."
        ));

        faqItems.add(new FaqItem(
                "Unde sunteți localizați?",
                "Avem un birou în Stockholm, dar vindem bilete în toată Europa."
        ));

        faqItems.add(new FaqItem(
                "Pot primi biletele mai devreme?",
                "Vă vom trimite biletele de îndată ce le primim de la clubul respectiv."
        ));

        // Eight items are returned.
        return faqItems;
    }

    /**
     * Polish FAQ. Same eight questions in the same order.
     */
    public static List<FaqItem> createPolishFaqItems() {
        List<FaqItem> faqItems = new ArrayList<>();

        // Four steps with three <br> tags. Step 3 asks for phone confirmation, as in the other
        // languages.
        faqItems.add(new FaqItem(
                "Jak przebiega proces?",
                "1. Kupujesz bilety na stronie internetowej i płacisz kartą lub fakturą<br>" +
                        "2. Natychmiast otrzymujesz potwierdzenie zamówienia e-mailem<br>" +
                        "3. Około 5 dni przed meczem otrzymasz kolejny e-mail od order@seatdesk.example. Poprosimy Cię o potwierdzenie numeru telefonu<br>" +
                        "4. Otrzymasz bilety jako bilety mobilne przez WhatsApp"
        ));

        // The seating terms follow the 2, 3 and 4 ticket pattern.
        faqItems.add(new FaqItem(
                "Czy będziemy siedzieć razem?",
                "Przy zakupie 2 biletów gwarantujemy sąsiednie miejsca. Przy zakupie 3 biletów naliczana jest dodatkowa opłata za gwarancję miejsc obok siebie. Przy zakupie 4 biletów będziesz rozmieszczony 2+2. Jeśli masz jakieś żądania dotyczące lokalizacji lub chcesz więcej miejsc obok siebie, możesz wysłać e-mail na adres info@seatdesk.example."
        ));

        faqItems.add(new FaqItem(
                "Jakie metody płatności oferujecie?",
                "Płatność kartą (Visa i Mastercard) oraz fakturą."
        ));

        faqItems.add(new FaqItem(
                "Czy muszę drukować bilety?",
                "Możesz zeskanować bilety przy wejściu za pomocą telefonu komórkowego. Nie musisz drukować biletów."
        ));

        faqItems.add(new FaqItem(
                "Czy oferujecie ochronę przed anulacją?",
                "Nie oferujemy ochrony przed anulacją, ale oferujemy możliwość odsprzedaży biletów, jeśli nie możesz wziąć udziału w meczu. Możesz łatwo utworzyć konto na naszej stronie i wysłać nam e-mail z ceną, za którą chcesz sprzedać bilety. Następnie opublikujemy bilety za Ciebie."
        ));

        // "do godziny 22:00" matches "od 08 do 22" in createPolishContent.
        faqItems.add(new FaqItem(
                "Czy jesteście dostępni w dniu meczu, jeśli mam pytania?",
                "Jesteśmy dostępni 7 dni w tygodniu do godziny 22:00. Możesz łatwo skontaktować się z nami pod adresem info@seatdesk.example lub przez funkcję czatu."
        ));

        faqItems.add(new FaqItem(
                "Gdzie się znajdujecie?",
                "Mamy biuro w Sztokholmie, ale sprzedajemy bilety w całej Europie."
        ));

        faqItems.add(new FaqItem(
                "Czy mogę otrzymać bilety wcześniej?",
                "Wyślemy bilety, gdy tylko je otrzymamy od odpowiedniego klubu."
        ));

        // Eight items are returned.
        return faqItems;
    }

    /**
     * Albanian FAQ, reached only through the code "sq". The code "hy" gets Albanian interface text
     * from getContentByLanguage, but the English FAQ here.
     */
    public static List<FaqItem> createAlbanianFaqItems() {
        List<FaqItem> faqItems = new ArrayList<>();

        // Four steps with three <br> tags, in the same order as the other lists.
        faqItems.add(new FaqItem(
                "Si funksionon procesi?",
                "1. Bli biletat në faqen e internetit dhe paguaj me kartë ose faturë<br>" +
                        "2. Menjëherë merrni një konfirmim të porosisë me email<br>" +
                        "3. Rreth 5 ditë para ndeshjes, do të merrni një email tjetër nga order@seatdesk.example. Do të kërkojmë që të konfirmoni numrin tuaj të telefonit<br>" +
                        "4. Do të merrni biletat si bileta celulare nëpër WhatsApp"
        ));

        // The seating terms include the 2+2 rule, as in the Swedish answer.
        faqItems.add(new FaqItem(
                "A do të ulemi së bashku?",
                "Duke blerë 2 bileta, garantojmë vende pranë. Duke blerë 3 bileta, aplikohet një tarifë shtesë për të garantuar vende pranë. Duke blerë 4 bileta, do të jeni vendosur 2+2. Nëse keni ndonjë kërkesë për vendndodhjen ose dëshironi më shumë vende pranë, mund të na dërgoj në email në info@seatdesk.example."
        ));

        faqItems.add(new FaqItem(
                "Cilat metoda pagese ofroni?",
                "Pagesa me kartë (Visa dhe Mastercard) dhe faturë."
        ));

        faqItems.add(new FaqItem(
                "A duhet të printoj biletat?",
                "Ju mund të skanoni biletat në hyrje me telefonin tuaj celular. Nuk keni nevojë të printoni biletat."
        ));

        faqItems.add(new FaqItem(
                "A ofroni mbrojtje ndaj anulimeve?",
                "Ne nuk ofrojmë mbrojtje ndaj anulimeve, por ofrojmë mundësinë për të rishitur biletat tuaja nëse nuk mund të merrni pjesë në ndeshje. Ju mund të krijoni lehtësisht një llogari në faqen tonë dhe të na dërgoj në email me çmimin me të cilin dëshironi të shisni biletat. Pastaj ne do të publikojmë biletat për ju."
        ));

        // The 22:00 closing time matches the 08 to 22 chat phrase in createAlbanianContent.
        faqItems.add(new FaqItem(
                "A jeni të disponueshëm ditën e ndeshjes nëse kam pyetje?",
                "Ne jemi të disponueshëm 7 ditë në javë deri në orën 22:00. Mund të na kontaktoni lehtësisht në info@seatdesk.example ose nëpër funksionin e chat-it."
        ));

        // The location answer sits at index 6 and uses the Albanian spelling of the city.
        faqItems.add(new FaqItem(
                "Ku jeni të vendosur?",
                "Ne kemi një zyrë në Stokholm, por shesim bileta në tërë Evropën."
        ));

        faqItems.add(new FaqItem(
                "A mund të marr biletat më herët?",
                "Ne do t'ju dërgojmë biletat sapo t'i marrim nga klubi në fjalë."
        ));

        // Eight items are returned, keeping the question order shared by all thirteen FAQ
        // factories.
        return faqItems;
    }

}
