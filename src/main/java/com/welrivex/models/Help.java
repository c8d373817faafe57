/*
 * Builds the flat row list for a sectioned help screen. Each section is a Header, then one Item
 * for each string in a string-array resource, then an empty Footer that closes the section. Header
 * and Item both split their resource text on ";" into a title or trigger part and an optional
 * second part. spotify() yields one section. data() starts with that section and appends fifteen
 * more in a fixed order. Callers can tell rows apart only by their subclass, because Help itself
 * has no fields.
 */
package com.welrivex.models;

import android.content.Context;

import com.welrivex.R;

import java.util.ArrayList;
import java.util.List;

public class Help {

	/**
	 * Returns a single section in row order: header, then items in array order, then footer. The
	 * icon is the literal "{fa-spotify}" code.
	 */
	public static List<Help> spotify(Context context)
	{
		List<Help> help = new ArrayList<>();

		Help.Header header = new Help.Header(context, "{fa-spotify}", R.string.help_spotify);
		help.add(header);

		for (Help item: Help.Item.fromArray(context, R.array.help_spotify_commands))
			help.add(item);

		Help.Footer footer  = new Help.Footer();
		help.add(footer);

		return help;
	}

	public static List<Help> data(Context context)
	{
		// Copies the spotify() rows first, so that section always leads the combined list.
		List<Help> help = new ArrayList<>(spotify(context));



		// Each block below repeats the same three steps: a header with its icon code and title
		// resource, the items from the matching array, and a fresh footer.
		Help.Header header = new Help.Header(context, "{fa-home}", R.string.help_smart_home);
        help.add(header);

		for (Help item: Help.Item.fromArray(context, R.array.help_smart_home_commands))
			help.add(item);

		Help.Footer footer  = new Help.Footer();
		help.add(footer);




		// The header and footer variables are reused, but each block creates new objects, so no
		// row object is shared between two sections.
		header = new Help.Header(context, "{fa-music}", R.string.help_music);
		help.add(header);

		for (Help item: Help.Item.fromArray(context, R.array.help_music_commands))
			help.add(item);

		footer  = new Help.Footer();
		help.add(footer);




		header = new Help.Header(context, "{fa-search}", R.string.help_wiki);
		help.add(header);

		for (Help item: Help.Item.fromArray(context, R.array.help_wiki_commands))
			help.add(item);

		footer  = new Help.Footer();
		help.add(footer);




		header = new Help.Header(context, "{fa-television}", R.string.help_entertainment);
		help.add(header);

		for (Help item: Help.Item.fromArray(context, R.array.help_entertainment_commands))
			help.add(item);

		footer  = new Help.Footer();
		help.add(footer);




		header = new Help.Header(context, "{fa-comment-o}", R.string.help_stories);
		help.add(header);

		for (Help item: Help.Item.fromArray(context, R.array.help_stories_commands))
			help.add(item);

		footer  = new Help.Footer();
		help.add(footer);




		header = new Help.Header(context, "{fa-globe}", R.string.help_geography);
		help.add(header);

		for (Help item: Help.Item.fromArray(context, R.array.help_geography_commands))
			help.add(item);

		footer  = new Help.Footer();
		help.add(footer);





		header = new Help.Header(context, "{fa-medkit}", R.string.help_health);
		help.add(header);

		for (Help item: Help.Item.fromArray(context, R.array.help_health_commands))
			help.add(item);

		footer  = new Help.Footer();
		help.add(footer);






		header = new Help.Header(context, "{fa-users}", R.string.help_social);
		help.add(header);

		for (Help item: Help.Item.fromArray(context, R.array.help_social_commands))
			help.add(item);

		footer  = new Help.Footer();
		help.add(footer);






		header = new Help.Header(context, "{fa-star-o}", R.string.help_scientific);
		help.add(header);

		for (Help item: Help.Item.fromArray(context, R.array.help_scientific_commands))
			help.add(item);

		footer  = new Help.Footer();
		help.add(footer);






		header = new Help.Header(context, "{fa-bug}", R.string.help_corona);
		help.add(header);

		for (Help item: Help.Item.fromArray(context, R.array.help_corona_commands))
			help.add(item);

		footer  = new Help.Footer();
		help.add(footer);






		header = new Help.Header(context, "{fa-history}", R.string.help_important);
		help.add(header);

		for (Help item: Help.Item.fromArray(context, R.array.help_important_commands))
			help.add(item);

		footer  = new Help.Footer();
		help.add(footer);






		header = new Help.Header(context, "{fa-calculator}", R.string.help_calculator);
		help.add(header);

		for (Help item:  Help.Item.fromArray(context, R.array.help_calculator_commands))
			help.add(item);

		footer  = new Help.Footer();
		help.add(footer);






		header = new Help.Header(context, "{fa-home}", R.string.help_home);
		help.add(header);

		for (Help item:  Help.Item.fromArray(context, R.array.help_home_commands))
			help.add(item);

		footer  = new Help.Footer();
		help.add(footer);






		header = new Help.Header(context, "{fa-phone}", R.string.help_smalltalk);
		help.add(header);

		for (Help item:  Help.Item.fromArray(context, R.array.help_smalltalk_commands))
			help.add(item);

		footer  = new Help.Footer();
		help.add(footer);






		header = new Help.Header(context, "{fa-question}", R.string.help_about);
		help.add(header);

		for (Help item:  Help.Item.fromArray(context, R.array.help_about_commands))
			help.add(item);

		footer  = new Help.Footer();
		help.add(footer);



		// Holds 16 sections in total, each adding 2 + n rows for an array of n strings. For
		// example, a 3-string array gives 5 rows.
		return help;
	}

	/**
	 * Section title row, with an optional description and an icon code taken unchanged from the
	 * caller.
	 */
	public static class Header extends Help
	{
		public String title;
		public String desc;
		public String icon;

		public Header(Context context,String icon, int title)
		{
			String titleTemp = context.getString(title);

			this.icon = icon;

			// For example, "Music;Play songs" gives the title "Music" and desc "Play songs".
			// "Music" or "Music;" leaves desc null because split drops trailing empty parts. Any
			// text after a second ";" is ignored.
			String[] temp = titleTemp.split(";");
			this.title = temp[0];

			if (temp.length > 1)
			{
				this.desc = temp[1];
			}
		}
	}

	/**
	 * One command row. trigger is the text before the first ";", and content is the text after it,
	 * if any.
	 */
	public static class Item extends Help
	{
		public String trigger;
		public String content;

		public Item(String item)
		{
			// Uses the same rule as Header. An empty string gives trigger "" and a null content.
			String[] temp = item.split(";");
			this.trigger = temp[0];

			if (temp.length > 1)
			{
				this.content = temp[1];
			}
		}

		/**
		 * Wraps each array string in an Item, keeping resource order. It returns a List<Help> so
		 * the rows can be appended straight into a section. An empty array gives an empty list,
		 * leaving that section with only its header and footer.
		 */
		static List<Help> fromArray(Context context, int array)
		{
			String[] items = context.getResources().getStringArray(array);
			List<Help> output = new ArrayList<>();

			for(String i : items)
			{
				output.add(new Help.Item(i));
			}

			return output;
		}
	}

	/**
	 * Has no data. Its only role is to mark where a section ends.
	 */
	public static class Footer extends Help
	{

	}
}
