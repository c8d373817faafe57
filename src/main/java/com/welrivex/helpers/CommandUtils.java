/*
 * Normalises voice-command trigger text and converts it between its stored form and the forms
 * shown or edited in the UI. clearCommandTrigger lowercases the text, strips accents through
 * deAccent, and drops every character except letters, digits, whitespace and semicolons.
 * formatTrigger builds on it to produce the stored form, a semicolon-separated list of alternative
 * triggers. commandPrintable and commandEditable turn that stored form back into readable or
 * editable text.
 */
package com.welrivex.helpers;

import java.text.Normalizer;
import java.util.List;
import java.util.regex.Pattern;

public class CommandUtils {


        public static String clearCommandTrigger(String str) {
            str = deAccent(str.toLowerCase());
            try {
                // Runs after deAccent, so accented letters have already become plain ones. For
                // example, "Play, Music!" becomes "play music".
                str = str.replaceAll("[^\\p{L};\\s\\d]+", "");
            } catch (Exception e) {
                e.printStackTrace();

            }
            return str.trim();
        }

        public static String commandPrintable(String trigger) {
            return trigger.replace(" ; ", ", ").replace(";", ", ").replaceAll("\\s{2,}", " ").trim();
        }

        public static String commandEditable(String trigger) {
            // Example: "; play ; next ;" becomes "; play;next ;", then ";play;next ;", then
            // ";play;next;".
            return trigger.replace(" ; ", ";").replace("; ", ";").replace(" ;", ";").replaceAll("\\s{2,}", " ").trim();
        }

        public static String formatTrigger(String str) {
            // Empty alternatives are skipped, so "Play; ;Next" yields "; play ; next ;". Each
            // entry is padded by single spaces and the whole list is wrapped in semicolons.
            String arr[] = clearCommandTrigger(str.toLowerCase()).split(";");
            StringBuilder newArr = new StringBuilder();
            for (String trigger : arr) {
                if (trigger.trim().length() == 0) continue;
                if (newArr.length() > 0) newArr.append(";");
                newArr.append(String.format(" %s ", trigger.trim()));
            }
            return String.format(";%s;", newArr.toString());
        }


        public static List<String> allPermutations(String str) {
            return PermutationUtils.getAllPermutations(str);
        }


        public static String deAccent(String str) {
            String nfdNormalizedString = Normalizer.normalize(str, Normalizer.Form.NFD);
            Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
            str = pattern.matcher(nfdNormalizedString).replaceAll("");
            // The letter ł has no decomposition under NFD, so the diacritic pass above leaves it
            // unchanged and it is mapped to l here.
            str = str.replaceAll("ł", "l");
            return str;
        }

        public static String clearLowPriorityWords(String input, String... words) {
            for (String word : words) {
                String buffor = String.format(" %s ", word);
                // The input is padded with spaces on every pass so that only whole words match.
                // "play the song" with "the" becomes "play song", but "a the the b" keeps one
                // "the", because the matches cannot share their spaces.
                input = String.format(" %s ", input).replace(buffor, " ");
            }
            return input.trim();
        }


    }
