/*
 * Reduces Russian words to stems with regular expressions. stem splits the text on single spaces
 * and stems each piece. stemWord lowercases the word, folds ё to е, and splits it after its first
 * vowel. It then strips endings only from the part after that vowel, in the fixed order of the
 * Porter steps.
 */
package com.belnolor.coins.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Porter's stemmer for Russian: cuts the ending off each word, so a search for the stem finds
 * every form of the word. Words without a Russian vowel are only lowercased.
 */
public class Porter {

    private static final Pattern PERFECTIVEGROUND = Pattern.compile("((ив|ивши|ившись|ыв|ывши|ывшись)|((?<=[ая])(в|вши|вшись)))$");
    private static final Pattern REFLEXIVE = Pattern.compile("(с[яь])$");
    private static final Pattern ADJECTIVE = Pattern.compile("(ее|ие|ые|ое|ими|ыми|ей|ий|ый|ой|ем|им|ым|ом|его|ого|ему|ому|их|ых|ую|юю|ая|яя|ою|ею)$");
    private static final Pattern PARTICIPLE = Pattern.compile("((ивш|ывш|ующ)|((?<=[ая])(ем|нн|вш|ющ|щ)))$");
    private static final Pattern VERB = Pattern.compile("((ила|ыла|ена|ейте|уйте|ите|или|ыли|ей|уй|ил|ыл|им|ым|ен|ило|ыло|ено|ят|ует|уют|ит|ыт|ены|ить|ыть|ишь|ую|ю)|((?<=[ая])(ла|на|ете|йте|ли|й|л|ем|н|ло|но|ет|ют|ны|ть|ешь|нно)))$");
    /**
     * A ending-regex is anchored at the end and found by scanning from the left, so the longest
     * listed ending that fits is the one removed. For example, "ями" wins over "и".
     */
    private static final Pattern NOUN = Pattern.compile("(а|ев|ов|ие|ье|е|иями|ями|ами|еи|ии|и|ией|ей|ой|ий|й|иям|ям|ием|ем|ам|ом|о|у|ах|иях|ях|ы|ь|ию|ью|ю|ия|ья|я)$");
    /**
     * Group 1 is the shortest prefix that ends in the first vowel. Group 2 is everything after it,
     * and it is the only part that endings are cut from.
     */
    private static final Pattern RVRE = Pattern.compile("^(.*?[аеиоуыэюя])(.*)$");
    private static final Pattern DERIVATIONAL = Pattern.compile(".*[^аеиоуыэюя]+[аеиоуыэюя].*ость?$");
    private static final Pattern DER = Pattern.compile("ость?$");
    private static final Pattern SUPERLATIVE = Pattern.compile("(ейше|ейш)$");
    private static final Pattern I = Pattern.compile("и$");
    private static final Pattern P = Pattern.compile("ь$");
    private static final Pattern NN = Pattern.compile("нн$");

    /** Stems every space-separated word of text; the spaces stay where they were. */
    public static String stem(String text) {
        // A limit of -1 keeps empty strings for doubled, leading or trailing spaces, so join
        // restores the exact spacing. For example, "a  b" splits into three words, the middle one
        // empty.
        String[] words = text.split(" ", -1);
        for (int i = 0; i < words.length; i++) {
            words[i] = stemWord(words[i]);
        }
        return String.join(" ", words);
    }

    private static String stemWord(String word) {
        word = word.toLowerCase().replace('ё', 'е');
        Matcher m = RVRE.matcher(word);
        // A word with no Russian vowel, including an empty word, has no part to cut and comes back
        // only lowercased.
        if (!m.matches()) {
            return word;
        }
        String pre = m.group(1);
        String rv = m.group(2);
        String temp = PERFECTIVEGROUND.matcher(rv).replaceFirst("");
        // The other endings are tried only when no gerund ending was cut. The order is reflexive,
        // then adjective (followed by participle), then verb, then noun, and the first step that
        // changes rv wins.
        if (temp.equals(rv)) {
            rv = REFLEXIVE.matcher(rv).replaceFirst("");
            temp = ADJECTIVE.matcher(rv).replaceFirst("");
            if (!temp.equals(rv)) {
                rv = PARTICIPLE.matcher(temp).replaceFirst("");
            } else {
                temp = VERB.matcher(rv).replaceFirst("");
                rv = temp.equals(rv) ? NOUN.matcher(rv).replaceFirst("") : temp;
            }
        } else {
            rv = temp;
        }
        // A trailing "и" that is still there after those steps is always removed. Example: for
        // "книги" the split is "кни"|"ги", only the noun step matches and cuts "и", so the result
        // is "книг".
        rv = I.matcher(rv).replaceFirst("");
        // "ость" or "ост" is cut only when rv has a non-vowel followed by a vowel somewhere before
        // that ending.
        if (DERIVATIONAL.matcher(rv).matches()) {
            rv = DER.matcher(rv).replaceFirst("");
        }
        // A final soft sign is removed. Only when there is none are superlative endings cut and a
        // double "н" reduced to one.
        temp = P.matcher(rv).replaceFirst("");
        if (temp.equals(rv)) {
            rv = SUPERLATIVE.matcher(rv).replaceFirst("");
            rv = NN.matcher(rv).replaceFirst("н");
        } else {
            rv = temp;
        }
        return pre + rv;
    }
}
