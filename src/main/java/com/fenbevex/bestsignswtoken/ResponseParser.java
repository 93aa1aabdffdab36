/*
 * Parses newline-separated text into an optional header and a list of items. The constructor
 * rejects null or empty input, splits the text keeping trailing empty strings, and takes the first
 * line as header when it starts with a marker. Every other non-empty line loses its first two
 * characters and becomes an item. Input must end in exactly three empty strings. Example: "  A\n
 * B\n\n\n" splits into "  A", "  B", "", "", "" and yields the items A and B.
 */
package com.fenbevex.bestsignswtoken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Parses a line based response; an optional header line is stored in {@link #header}, the
 * remaining lines in {@link #items}.
 */
public class ResponseParser
{
    private String header = null;
    private ArrayList<String> items = new ArrayList<>();

    public static String getTag()
    {
        return StringXor.equals(-36, "");
    }

    /**
     * Creates a new response parser instance from a string and splits it into lines.
     */
    public ResponseParser(String xml) throws ParseException
    {
        if (xml == null || isBlank(xml))
        {
            throw new ParseException(ParseException.Reason.EMPTY_INPUT);
        }
        else
        {
            // The -1 limit keeps trailing empty strings; without it they would be dropped and the
            // end check would always fail.
            List<String> lines = Arrays.asList(xml.split("\n", -1));
            boolean headerPresent = parseHeader(lines);
            parseLines(lines, headerPresent);
        }
    }

    private final boolean isBlank(String str)
    {
        return str.equals("");
    }

    /**
     * lines.get(0) always exists because split returns at least one element.
     */
    private final boolean parseHeader(List<String> lines)
    {
        if (lines.get(0).startsWith(StringDecoder.valueOf("", 156)))
        {
            header = lines.get(0).substring(StringDecoder.valueOf("", 3).length());

            return true;
        }
        else
        {
            return false;
        }
    }

    private final void parseLines(List<String> lines, boolean headerPresent) throws ParseException
    {
        int emptyLineCount = 0;

        // Start at 1 if header present, else at 0
        for (int ix = (headerPresent) ? 1 : 0; ix < lines.size(); ix++)
        {
            String line = lines.get(ix);

            if (isBlank(line))
            {
                emptyLineCount++;
            }
            else
            {
                // One blank line between items is tolerated; "  A", "", "", "  B" reaches B with a
                // count of 2 and throws.
                if (emptyLineCount > 1)
                {
                    throw new ParseException(ParseException.Reason.UNEXPECTED_EMPTY_LINES);
                }
                else if (line.length() < 3)
                {
                    throw new ParseException(ParseException.Reason.LINE_TOO_SHORT);
                }
                else
                {
                    items.add(line.substring(2));
                    emptyLineCount = 0;
                }

            }
        }

        // Exactly three are required, so text ending in two or in four newlines throws
        // MISSING_END.
        if (emptyLineCount != 3)
        {
            throw new ParseException(ParseException.Reason.MISSING_END);
        }
    }

    /* Getter */
    public boolean hasHeader()
    {
        return header != null;
    }

    public String getHeader()
    {
        return header;
    }

    /**
     * Returns the internal list itself, so a caller's changes alter this parser's items.
     */
    public ArrayList<String> getItems()
    {
        return items;
    }


    public static String stripWhitespace(String string)
    {
        return string.replaceAll(StringXor.equals(-112, ""), "");
    }
}
