/*
 * Maps rows of the local database to Item objects and wraps one setting value in VarSetting.
 * fromCursor reads the cursor's current row by column name, so the caller must first move the
 * cursor onto a row and keep it open during the call.
 */
package com.dalrator.sdk.ormdb.entities;

import android.database.Cursor;

/**
 * The app's stored data: the item tree and the settings.
 */
public class CoreData {

	public static class Item {
		private Long itemId;
		private Long parentId;
		/**
		 * These "" defaults also apply to an Item made with new Item().
		 */
		private String type = "";
		private String title = "";
		private String subtitle = "";
		private String description = "";
		private String image = "";
		private String time = "";
		private String options = "";
		private String option2 = "";
		private String option5 = "";
		private String option6 = "";

		public static Item fromCursor(Cursor c) {
			Item item = new Item();
			// getColumnIndexOrThrow throws IllegalArgumentException when the query lacks a column,
			// so every listed column must be selected.
			item.itemId = c.getLong(c.getColumnIndexOrThrow("itemId"));
			item.parentId = c.getLong(c.getColumnIndexOrThrow("parentId"));
			item.type = text(c, "type");
			item.title = text(c, "title");
			item.subtitle = text(c, "subtitle");
			item.description = text(c, "description");
			item.image = text(c, "image");
			item.time = text(c, "time");
			item.options = text(c, "options");
			item.option2 = text(c, "option2");
			item.option5 = text(c, "option5");
			item.option6 = text(c, "option6");
			return item;
		}

		/**
		 * Turns SQL NULL into "", so the text getters never return null for items built by
		 * fromCursor.
		 */
		private static String text(Cursor c, String column) {
			String value = c.getString(c.getColumnIndexOrThrow(column));
			return value == null ? "" : value;
		}

		public Long getItemId() {
			return itemId;
		}

		public Long getParentId() {
			return parentId;
		}

		public String getType() {
			return type;
		}

		public String getTitle() {
			return title;
		}

		public String getSubtitle() {
			return subtitle;
		}

		public String getDescription() {
			return description;
		}

		public String getImage() {
			return image;
		}

		public String getTime() {
			return time;
		}

		public String getOptions() {
			return options;
		}

		public String getOption2() {
			return option2;
		}

		public String getOption5() {
			return option5;
		}

		public String getOption6() {
			return option6;
		}
	}

	public static class VarSetting {
		/**
		 * Set only through the constructor, since there is no setter.
		 */
		private String value;

		public VarSetting(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}
}
