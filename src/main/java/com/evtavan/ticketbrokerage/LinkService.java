/*
 * Builds localized shop links for football leagues and teams. A static initializer fills a
 * two-level lookup, from language code to a map of league slug or team id to path segment, with
 * one factory method per language. getTeamLink picks the language map (unknown codes fall back to
 * "en"), looks up the key and joins baseUrl, the language code and the segment, adding a trailing
 * "/" unless the segment holds a query. getLeagueLink only delegates to it, and an unknown key
 * yields baseUrl alone. The maps are filled once during class initialization and only read
 * afterwards, while baseUrl is read on every call.
 */
package com.evtavan.ticketbrokerage;

import java.util.HashMap;
import java.util.Map;

/**
 * Resolves localized shop links. Each language map is keyed by league slug ("premier-league",
 * "la-liga", "serie-a") or by three-letter team id. Leagues and teams share that one key space.
 */
public class LinkService {

    /**
     * Every returned link starts with this value, so it must end in "/". It is non-final and
     * package-visible, so code in this package can repoint all links at once.
     */
    static String baseUrl = "https://shop.example/";

    // team ids
    private static final String ARS = "ARS";
    /**
     * The team ids are the keys shared by teamMappings and every per-language map. A new team
     * needs an entry in each language map, or that language returns only baseUrl for it.
     */
    private static final String CHE = "CHE";
    private static final String LIV = "LIV";
    private static final String MUN = "MUN";
    private static final String TOT = "TOT";
    private static final String WHU = "WHU";
    /**
     * Keys are compared with String.equals in HashMap lookups, so callers must pass these ids in
     * upper case; "ars" is not found and returns only baseUrl.
     */
    private static final String BAR = "BAR";
    private static final String RMA = "RMA";
    private static final String PSG = "PSG";

    // key - teamId, value - Url
    private static final Map<String, String> teamMappings = new HashMap<>();

    // language Id, url mappings
    private static final Map<String, Map<String, String>> languageTeamUrlMappings = new HashMap<>();

    static {
        // This holds a league-prefixed slug per team id. The per-language maps below carry their
        // own full paths.
        teamMappings.put(ARS, "premier-league/arsenal");
        teamMappings.put(CHE, "premier-league/chelsea");
        teamMappings.put(LIV, "premier-league/liverpool");
        teamMappings.put(MUN, "premier-league/manchester-united");
        teamMappings.put(TOT, "premier-league/tottenham");
        teamMappings.put(WHU, "premier-league/west-ham-united");
        // These three teams sit outside the Premier League; PSG's slug uses "ligue-1", which has
        // no league entry of its own in the language maps.
        teamMappings.put(BAR, "la-liga/barcelona");
        teamMappings.put(RMA, "la-liga/real-madrid");
        teamMappings.put(PSG, "ligue-1/psg");
        // Outer keys are the language codes expected by getTeamLink. Danish is registered as "dk",
        // so callers must pass exactly that code. Any code not listed here falls back to "en".
        languageTeamUrlMappings.put("no", createNorwegianMappings());
        languageTeamUrlMappings.put("dk", createDanishMappings());
        languageTeamUrlMappings.put("fi", createFinnishMappings());
        languageTeamUrlMappings.put("en", createEnglishMappings());
        languageTeamUrlMappings.put("nl", createDutchMappings());
        languageTeamUrlMappings.put("sv", createSwedishMappings());
        languageTeamUrlMappings.put("de", createGermanMappings());
        languageTeamUrlMappings.put("fr", createFrenchMappings());
        languageTeamUrlMappings.put("it", createItalianMappings());
        languageTeamUrlMappings.put("es", createSpanishMappings());

    }


    /**
     * Each language map holds the same twelve keys: three leagues and nine teams. A key missing
     * from one language returns baseUrl and is not taken from English.
     */
    private static Map<String, String> createNorwegianMappings() {
        Map<String, String> mappings = new HashMap<>();
        // League keys are hyphenated slugs, but the paths they map to use each language's own
        // spelling; here underscores replace the hyphens.
        mappings.put("premier-league", "sport/fotballsbilletter/premier_league");
        mappings.put("la-liga", "sport/fotballsbilletter/la_liga");
        mappings.put("serie-a", "sport/fotballsbilletter/serie_a");
        // Copy paths verbatim. Word separators differ between languages and sometimes within one
        // map, for example Danish "premier-league" next to "west_ham_united".
        mappings.put(ARS, "sport/fotballsbilletter/premier_league/arsenal");
        mappings.put(MUN, "sport/fotballsbilletter/premier_league/manchester_united");
        mappings.put(CHE, "sport/fotballsbilletter/premier_league/chelsea");
        mappings.put(LIV, "sport/fotballsbilletter/premier_league/liverpool");
        mappings.put(TOT, "sport/fotballsbilletter/premier_league/tottenham");
        mappings.put(WHU, "sport/fotballsbilletter/premier_league/west_ham_united");
        // Norwegian and Danish use "fc_barcelona" where the other languages use "barcelona", so a
        // team slug cannot be derived from another language's path.
        mappings.put(BAR, "sport/fotballsbilletter/la_liga/fc_barcelona");
        mappings.put(RMA, "sport/fotballsbilletter/la_liga/real_madrid");
        mappings.put(PSG, "sport/fotballsbilletter/ligue_1/paris_saint_germain");

        return mappings;
    }

    /**
     * Built to the same shape as the Norwegian map under a different root folder; it matches it
     * key for key except for the Barcelona slug.
     */
    private static Map<String, String> createSwedishMappings() {
        Map<String, String> mappings = new HashMap<>();
        mappings.put("premier-league", "sport/fotbollsbiljetter/premier_league");
        mappings.put("la-liga", "sport/fotbollsbiljetter/la_liga");
        mappings.put("serie-a", "sport/fotbollsbiljetter/serie_a");
        mappings.put(ARS, "sport/fotbollsbiljetter/premier_league/arsenal");
        mappings.put(MUN, "sport/fotbollsbiljetter/premier_league/manchester_united");
        mappings.put(CHE, "sport/fotbollsbiljetter/premier_league/chelsea");
        mappings.put(LIV, "sport/fotbollsbiljetter/premier_league/liverpool");
        mappings.put(TOT, "sport/fotbollsbiljetter/premier_league/tottenham");
        mappings.put(WHU, "sport/fotbollsbiljetter/premier_league/west_ham_united");
        mappings.put(BAR, "sport/fotbollsbiljetter/la_liga/barcelona");
        mappings.put(RMA, "sport/fotbollsbiljetter/la_liga/real_madrid");
        mappings.put(PSG, "sport/fotbollsbiljetter/ligue_1/paris_saint_germain");
        return mappings;
    }

    /**
     * Italian uses hyphens throughout, for both league and team segments, unlike the underscore
     * style of the Nordic, German and French maps.
     */
    private static Map<String, String> createItalianMappings() {
        Map<String, String> mappings = new HashMap<>();
        mappings.put("premier-league", "sport/biglietti-calcio/premier-league");
        mappings.put("la-liga", "sport/biglietti-calcio/la-liga");
        mappings.put("serie-a", "sport/biglietti-calcio/serie-a");
        mappings.put(ARS, "sport/biglietti-calcio/premier-league/arsenal");
        mappings.put(MUN, "sport/biglietti-calcio/premier-league/manchester-united");
        mappings.put(CHE, "sport/biglietti-calcio/premier-league/chelsea");
        mappings.put(LIV, "sport/biglietti-calcio/premier-league/liverpool");
        mappings.put(TOT, "sport/biglietti-calcio/premier-league/tottenham");
        mappings.put(WHU, "sport/biglietti-calcio/premier-league/west-ham-united");
        mappings.put(BAR, "sport/biglietti-calcio/la-liga/barcelona");
        mappings.put(RMA, "sport/biglietti-calcio/la-liga/real-madrid");
        mappings.put(PSG, "sport/biglietti-calcio/ligue-1/paris-saint-germain");
        return mappings;
    }

    /**
     * Spanish is the only map whose root folder is not "sport", so a shared root cannot be assumed
     * when adding a language.
     */
    private static Map<String, String> createSpanishMappings() {
        Map<String, String> mappings = new HashMap<>();
        mappings.put("premier-league", "deporte/entradas-futbol/premier-league");
        mappings.put("la-liga", "deporte/entradas-futbol/la-liga");
        mappings.put("serie-a", "deporte/entradas-futbol/serie-a");
        mappings.put(ARS, "deporte/entradas-futbol/premier-league/arsenal");
        mappings.put(MUN, "deporte/entradas-futbol/premier-league/manchester-united");
        mappings.put(CHE, "deporte/entradas-futbol/premier-league/chelsea");
        mappings.put(LIV, "deporte/entradas-futbol/premier-league/liverpool");
        mappings.put(TOT, "deporte/entradas-futbol/premier-league/tottenham");
        mappings.put(WHU, "deporte/entradas-futbol/premier-league/west-ham-united");
        mappings.put(BAR, "deporte/entradas-futbol/la-liga/barcelona");
        mappings.put(RMA, "deporte/entradas-futbol/la-liga/real-madrid");
        mappings.put(PSG, "deporte/entradas-futbol/ligue-1/paris-saint-germain");
        return mappings;
    }

    /**
     * Uses underscores in every league and team segment, the same pattern as the French and Dutch
     * maps.
     */
    private static Map<String, String> createGermanMappings() {
        Map<String, String> mappings = new HashMap<>();
        mappings.put("premier-league", "sport/fussball-tickets/premier_league");
        mappings.put("la-liga", "sport/fussball-tickets/la_liga");
        mappings.put("serie-a", "sport/fussball-tickets/serie_a");
        mappings.put(ARS, "sport/fussball-tickets/premier_league/arsenal");
        mappings.put(MUN, "sport/fussball-tickets/premier_league/manchester_united");
        mappings.put(CHE, "sport/fussball-tickets/premier_league/chelsea");
        mappings.put(LIV, "sport/fussball-tickets/premier_league/liverpool");
        mappings.put(TOT, "sport/fussball-tickets/premier_league/tottenham");
        mappings.put(WHU, "sport/fussball-tickets/premier_league/west_ham_united");
        mappings.put(BAR, "sport/fussball-tickets/la_liga/barcelona");
        mappings.put(RMA, "sport/fussball-tickets/la_liga/real_madrid");
        mappings.put(PSG, "sport/fussball-tickets/ligue_1/paris_saint_germain");
        return mappings;
    }

    /**
     * All twelve keys use underscore segments; the structure is root, league, then team, as in the
     * other maps.
     */
    private static Map<String, String> createFrenchMappings() {

        Map<String, String> mappings = new HashMap<>();
        mappings.put("premier-league", "sport/billets-football/premier_league");
        mappings.put("la-liga", "sport/billets-football/la_liga");
        mappings.put("serie-a", "sport/billets-football/serie_a");
        mappings.put(ARS, "sport/billets-football/premier_league/arsenal");
        mappings.put(MUN, "sport/billets-football/premier_league/manchester_united");
        mappings.put(CHE, "sport/billets-football/premier_league/chelsea");
        mappings.put(LIV, "sport/billets-football/premier_league/liverpool");
        mappings.put(TOT, "sport/billets-football/premier_league/tottenham");
        mappings.put(WHU, "sport/billets-football/premier_league/west_ham_united");
        mappings.put(BAR, "sport/billets-football/la_liga/barcelona");
        mappings.put(RMA, "sport/billets-football/la_liga/real_madrid");
        mappings.put(PSG, "sport/billets-football/ligue_1/paris_saint_germain");
        return mappings;
    }

    /**
     * Teams from Arsenal to Tottenham keep hyphens, while West Ham, Barcelona, Real Madrid and PSG
     * switch to underscores.
     */
    private static Map<String, String> createDanishMappings() {
        Map<String, String> mappings = new HashMap<>();
        mappings.put("premier-league", "sport/fodboldbilletter/premier-league");
        mappings.put("la-liga", "sport/fodboldbilletter/la-liga");
        mappings.put("serie-a", "sport/fodboldbilletter/serie-a");
        mappings.put(ARS, "sport/fodboldbilletter/premier-league/arsenal");
        mappings.put(MUN, "sport/fodboldbilletter/premier-league/manchester-united");
        mappings.put(CHE, "sport/fodboldbilletter/premier-league/chelsea");
        mappings.put(LIV, "sport/fodboldbilletter/premier-league/liverpool");
        mappings.put(TOT, "sport/fodboldbilletter/premier-league/tottenham");

        mappings.put(WHU, "sport/fodboldbilletter/premier-league/west_ham_united");
        mappings.put(BAR, "sport/fodboldbilletter/la-liga/fc_barcelona");
        mappings.put(RMA, "sport/fodboldbilletter/la-liga/real_madrid");

        mappings.put(PSG, "sport/fodboldbilletter/ligue_1/paris_saint_germain");
        return mappings;
    }


    /**
     * Finnish mixes styles: "premier_league" and "serie_a" use underscores while "la-liga" keeps
     * its hyphen, and Real Madrid follows the hyphen form.
     */
    private static Map<String, String> createFinnishMappings() {
        Map<String, String> mappings = new HashMap<>();
        mappings.put("premier-league", "urheilu/jalkapallo/premier_league");
        mappings.put("la-liga", "urheilu/jalkapallo/la-liga");
        mappings.put("serie-a", "urheilu/jalkapallo/serie_a");
        mappings.put(ARS, "urheilu/jalkapallo/premier_league/arsenal");
        mappings.put(MUN, "urheilu/jalkapallo/premier_league/manchester_united");
        mappings.put(CHE, "urheilu/jalkapallo/premier_league/chelsea");
        mappings.put(LIV, "urheilu/jalkapallo/premier_league/liverpool");
        mappings.put(TOT, "urheilu/jalkapallo/premier_league/tottenham");

        mappings.put(WHU, "urheilu/jalkapallo/premier_league/west_ham_united");
        mappings.put(BAR, "urheilu/jalkapallo/la-liga/barcelona");
        // With lang "fi" and team "RMA", getTeamLink returns baseUrl +
        // "fi/urheilu/jalkapallo/la-liga/real-madrid/".
        mappings.put(RMA, "urheilu/jalkapallo/la-liga/real-madrid");

        mappings.put(PSG, "urheilu/jalkapallo/ligue_1/paris_saint_germain");
        return mappings;
    }

    /**
     * This map is also the one used for every language code that is not registered, so its entries
     * decide the output for unknown or mistyped codes.
     */
    private static Map<String, String> createEnglishMappings() {
        Map<String, String> mappings = new HashMap<>();
        mappings.put("premier-league", "sport/football-tickets/premier_league");
        mappings.put("la-liga", "sport/football-tickets/la-liga");
        mappings.put("serie-a", "sport/football-tickets/serie_a");
        mappings.put(ARS, "sport/football-tickets/premier_league/arsenal");
        mappings.put(MUN, "sport/football-tickets/premier_league/manchester_united");
        mappings.put(CHE, "sport/football-tickets/premier_league/chelsea");
        mappings.put(LIV, "sport/football-tickets/premier_league/liverpool");
        mappings.put(TOT, "sport/football-tickets/premier_league/tottenham");
        // English alone shortens West Ham to "west-ham"; the other maps spell out the full name.
        mappings.put(WHU, "sport/football-tickets/premier_league/west-ham");
        mappings.put(BAR, "sport/football-tickets/la-liga/barcelona");
        mappings.put(RMA, "sport/football-tickets/la-liga/real_madrid");
        // In English, and likewise in Dutch, PSG points to a search page rather than a team page.
        mappings.put(PSG,"search.html?searchQuery=psg&submit=");
        return mappings;
    }


    /**
     * Matches the English map in pointing PSG at a search page, but otherwise uses underscores for
     * every league and team segment.
     */
    private static Map<String, String> createDutchMappings() {
        Map<String, String> mappings = new HashMap<>();
        mappings.put("premier-league", "sport/voetbal-tickets/premier_league");
        mappings.put("la-liga", "sport/voetbal-tickets/la_liga");
        mappings.put("serie-a", "sport/voetbal-tickets/serie_a");
        mappings.put(ARS, "sport/voetbal-tickets/premier_league/arsenal");
        mappings.put(MUN, "sport/voetbal-tickets/premier_league/manchester_united");
        mappings.put(CHE, "sport/voetbal-tickets/premier_league/chelsea");
        mappings.put(LIV, "sport/voetbal-tickets/premier_league/liverpool");
        mappings.put(TOT, "sport/voetbal-tickets/premier_league/tottenham");
        mappings.put(WHU, "sport/voetbal-tickets/premier_league/west_ham_united");
        mappings.put(BAR, "sport/voetbal-tickets/la_liga/barcelona");
        mappings.put(RMA, "sport/voetbal-tickets/la_liga/real_madrid");
        // Because this segment contains "?", getTeamLink("nl", "PSG") returns baseUrl +
        // "nl/search.html?searchQuery=psg&submit=" with no trailing slash.
        mappings.put(PSG,"search.html?searchQuery=psg&submit=");
        return mappings;
    }

    /**
     * League slugs live in the same per-language maps as team ids, so the same lookup serves both.
     */
    public static String getLeagueLink(String lang, String league) {
        // Only "premier-league", "la-liga" and "serie-a" are league keys; any other slug, such as
        // "ligue-1", returns only baseUrl.
        return getTeamLink(lang, league);
    }

    public static String getTeamLink(String lang, String team) {
        // Language codes are matched exactly, so "EN" or "da" are not found and fall back to the
        // English map.
        String key = lang;
        // A null lang also fails containsKey and takes the English fallback.
        if (!languageTeamUrlMappings.containsKey(key)) {
            // The fallback code also goes into the path, so the link points at the English site.
            key = "en";
        }
        // This local variable shadows the static teamMappings field. Lookups here use the
        // per-language map.
        Map<String, String> teamMappings = languageTeamUrlMappings.get(key);
        // A null or unknown team, or a league slug the map lacks, stops here and returns baseUrl
        // with no language code.
        if (!teamMappings.containsKey(team)) {
            return baseUrl;
        }
        // Every stored value is non-null, so the contains check below never sees null. For
        // example, getTeamLink("sv", "ARS") yields baseUrl +
        // "sv/sport/fotbollsbiljetter/premier_league/arsenal/".
        String teamUrlSegment = teamMappings.get(team);
        // A search link ends in its query, which a trailing "/" would change.
        return baseUrl + key + "/" + teamUrlSegment + (teamUrlSegment.contains("?") ? "" : "/");
    }
}
