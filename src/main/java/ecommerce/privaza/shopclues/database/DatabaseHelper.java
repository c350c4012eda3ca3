/*
 * Keeps the shop's wishlist, cart and saved addresses in a local SQLite database with three
 * tables, created in onCreate and dropped and recreated in onUpgrade. The constructor opens one
 * writable handle that every method then reuses. Wishlist and cart rows store the product JSON as
 * text, and the read methods pass it through ProductParser to rebuild ProductInfo objects. The
 * wishlist, cart and addAddress writes catch exceptions and send them to CrashReportTask instead
 * of throwing, while the other address methods let SQLite exceptions propagate to the caller.
 */
package ecommerce.privaza.shopclues.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import ecommerce.privaza.shopclues.StringResourceIds;
import ecommerce.privaza.shopclues.cart.ProductParser;
import ecommerce.privaza.shopclues.common.Utility;

import java.util.ArrayList;

import privaza.android.baselib.model.Address;
import privaza.android.baselib.model.CartItem;
import privaza.android.baselib.model.ProductInfo;
import privaza.android.baselib.model.ProductVariant;
import privaza.android.baselib.model.WishListItem;
import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.CrashReportTask;
import privaza.android.baselib.util.ItemLookup;
import privaza.android.baselib.util.JsonValueReader;

public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Opened once in the constructor and shared by every query and write, so all calls go through
	 * this single handle for the helper's lifetime.
	 */
	private final SQLiteDatabase database;
	private final Context context;
	/**
	 * Column name for the wishlist JSON, used by the CREATE TABLE, the UPDATE and the read; a
	 * database already created under version 1 keeps the old column unless the version is raised.
	 */
	private final String jsonColumn = "productJson";

	public DatabaseHelper(Context context) {
		// Version 1; raising it makes SQLiteOpenHelper call onUpgrade, which drops all three
		// tables and their rows.
		super(context, "shopclues.db", null, 1);
		this.context = context;
		// Opening the database here runs onCreate on first use, and onCreate's error path reads
		// the context field, which is why context is assigned on the line before.
		database = this.getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		try {
			// Apart from the Ids and the two flags, every column is TEXT, so cart quantities are
			// stored as strings and parsed back with Integer.parseInt.
			db.execSQL("CREATE TABLE WishList ("
					+ "Id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "productId TEXT," + jsonColumn + " TEXT" + ");");

			db.execSQL("CREATE TABLE Cart ("
					+ "Id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "productId TEXT," + "cart_json TEXT," + "quantity TEXT,"
					+ "variant_index TEXT," + "variant_id TEXT" + ");");

			db.execSQL("CREATE TABLE Address ("
					+ "Id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "USER_ID TEXT,"
					+ "First_Name TEXT,"
					+ "LAST_NAME TEXT,"
					+ "ADDRESS_1 TEXT,"
					+ "ADDRESS_2 TEXT,"
					+ "CITY TEXT,"
					+ "STATE TEXT,"
					+ "ZIPCODE TEXT,"
					+ "PHONE TEXT,"
					+ "COUNTRY TEXT,"
					+ "LATEST_ORDER_ADDRESS TEXT,"
					+ "ORDER_ID TEXT,"
					+ "IS_EDITABLE TINYINT(0),"
					+ "IS_REMOVABLE TINYINT(0)" + ");");

		} catch (Exception e) {
			// The exception is swallowed here, so it never reaches SQLiteOpenHelper, and any table
			// after the failing CREATE is simply missing.
			Log.d("debug", "SC database tables not created");
			new CrashReportTask(context, e, AppState.dataStore.getAppId(), "", getClass()
					.getSimpleName()).execute();
		}

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Tables are dropped rather than migrated, so any version change loses every cart item,
		// wishlist entry and address.
		db.execSQL("DROP TABLE IF EXISTS WishList");
		db.execSQL("DROP TABLE IF EXISTS Cart");
		db.execSQL("DROP TABLE IF EXISTS Address");
		onCreate(db);
	}

	/**
	 * Upsert keyed by productId: an existing row gets its JSON overwritten, otherwise a new row is
	 * inserted, so a product has at most one row as long as all writes come through this method.
	 */
	public void addToWishList(String productId, String productJson) {
		try {
			String query = " SELECT * FROM WishList where " + "productId"
					+ " =?";
			Cursor cursor = database.rawQuery(query,
					new String[] { String.valueOf(productId) });
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					// replace the stored product json
					String changeProductString = "UPDATE " + "WishList"
							+ " SET " + "productId" + "=?,"
							+ jsonColumn + "=? WHERE "
							+ "productId" + "=?" + ";";
					// productId is set to the value it already has, so only the JSON actually
					// changes.
					try {
						database.execSQL(changeProductString, new Object[] {
								String.valueOf(productId),
								String.valueOf(productJson),
								String.valueOf(productId) });
					} catch (Exception e) {
						new CrashReportTask(context, e, AppState.dataStore.getAppId(), "",
								getClass().getSimpleName()).execute();
						Log.d("debug", "WishList Table not updated");
					}
				}
			} else {
				ContentValues values = new ContentValues();
				values.put("productId", productId);
				values.put(jsonColumn, productJson);
				try {
					database.insert("WishList", null, values);
				} catch (Exception e) {
					new CrashReportTask(context, e, AppState.dataStore.getAppId(), "",
							getClass().getSimpleName()).execute();
					Log.d("error", "not inserted");
				}
				cursor.close();
			}
			cursor.close();
		} catch (Exception e) {
			new CrashReportTask(context, e, AppState.dataStore.getAppId(), "", getClass()
					.getSimpleName()).execute();
		}
	}

	/**
	 * Returns the raw JSON strings of every wishlist row, or an empty list for an empty table;
	 * parsing is left to getWishList.
	 */
	private ArrayList<String> getWishListJson() {
		ArrayList<String> json = new ArrayList<String>();
		Cursor c = database.rawQuery("select * from " + "WishList", null);
		// A fresh cursor sits before the first row, so moveToNext here acts as moveToFirst and the
		// do-while then visits each remaining row.
		if (c != null && c.moveToNext()) {
			do {
				json.add(c.getString(c.getColumnIndex(jsonColumn)));
			} while (c.moveToNext());
		}
		c.close();
		return json;
	}

	public void removeFromWishList(String productId) {
		try {
			String deleteQuery = "delete from " + "WishList" + " where "
					+ "productId" + "=?";
			database.execSQL(deleteQuery,
					new Object[] { String.valueOf(productId) });
		} catch (Exception e) {
			new CrashReportTask(context, e, AppState.dataStore.getAppId(), "", getClass()
					.getSimpleName()).execute();
		}
	}

	public void clearWishList() {

		try {
			database.execSQL("delete from " + "WishList");
		} catch (Exception e) {
			new CrashReportTask(context, e, AppState.dataStore.getAppId(), "", getClass()
					.getSimpleName()).execute();
		}

	}

	/**
	 * Sets an absolute quantity, not an increment, on every Cart row with the variant's id, then
	 * mirrors it into the CartItem; unlike addToCart it does no stock check. For quantity 3 it
	 * returns the update_successful text followed by " 3". If the variant lookup or the UPDATE
	 * throws, the error is reported and the updated_successfully string is returned instead.
	 */
	public String updateCartQuantity(CartItem item, int quantity) {
		ProductInfo product = item.getProduct();
		ProductVariant variant = ItemLookup.getInstance(context)
				.findVariantById(product, item.getVariantId());
		try {
			String changeProductString = "UPDATE " + "Cart" + " SET "
					+ "quantity" + "=?  WHERE "
					+ "variant_id" + "=?" + ";";
			Object[] arguments = new Object[] { String.valueOf(quantity),
					String.valueOf(variant.getId()) };
			try {
				database.execSQL(changeProductString, arguments);
				item.setQuantity(quantity);
				return context.getString(StringResourceIds.update_successful)
						+ " " + quantity;
			} catch (Exception e) {
				Log.d("debug", "cart Table not updated");
				new CrashReportTask(context, e, AppState.dataStore.getAppId(), "",
						getClass().getSimpleName()).execute();
			}
		} catch (Exception e) {
			new CrashReportTask(context, e, AppState.dataStore.getAppId(), "", getClass()
					.getSimpleName()).execute();
		}

		return context.getString(StringResourceIds.updated_successfully);
	}

	/**
	 * Merges into an existing row for the same variant id or inserts a new one, checking stock
	 * only when the variant is tracked. Example: the row holds "2" and quantity is 3, so the total
	 * is 5; with tracked stock 4 it returns no_quantity and leaves the row as it was, with stock 5
	 * or more the row becomes "5" and the message ends in " 5".
	 */
	public String addToCart(CartItem item, int quantity) {
		try {
			ProductInfo product = item.getProduct();
			String variant_id = item.getVariantId();
			ProductVariant variant = ItemLookup.getInstance(context)
					.findVariantById(product, variant_id);
			String query = " SELECT * FROM Cart where " + "variant_id"
					+ "=?;";
			Cursor cursor = database.rawQuery(query,
					new String[] { String.valueOf(variant_id) });
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					String previoudQuantity = cursor.getString(cursor
							.getColumnIndex("quantity"));
					// Closed here because every branch below returns before reaching the close at
					// the end of the method.
					cursor.close();
					int totalQuantity = quantity
							+ Integer.parseInt(previoudQuantity);
					if (variant.isTracked() && (variant.getQuantity() < totalQuantity)) {
						return context.getString(StringResourceIds.no_quantity);
					} else {
						String changeProductString = "UPDATE "
								+ "Cart"
								+ " SET "
								+ "productId"
								+ "=?,"
								+ "quantity"
								+ "=?,"
								+ "variant_index" + "=? WHERE "
								+ "variant_id" + "=?" + ";";
						try {
							database.execSQL(changeProductString, new Object[] {
									String.valueOf(product.getId()),
									String.valueOf(totalQuantity), "",
									String.valueOf(variant.getId()) });
							item.setQuantity(totalQuantity);
						} catch (Exception e) {
							Log.d("debug", "cart Table not updated");
							new CrashReportTask(context, e, AppState.dataStore.getAppId(), "",
									getClass().getSimpleName()).execute();
							return context.getString(StringResourceIds.updated_successfully);
						}
						return context.getString(StringResourceIds.update_successful)
								+ " " + String.valueOf(totalQuantity);
					}
				}
			} else {
				if (variant.isTracked() && (variant.getQuantity() < quantity)) {
					cursor.close();
					return context.getString(StringResourceIds.no_quantity);
				} else {
					ContentValues values = new ContentValues();
					values.put("productId", product.getId());
					values.put("cart_json", product.getJson());
					values.put("quantity", quantity);
					values.put("variant_id", variant.getId());
					// SQLiteDatabase.insert returns -1 on failure; starting at -1 makes a thrown
					// exception take the same failure path.
					long rowId = -1;
					try {
						rowId = database.insert("Cart", null, values);
					} catch (Exception e) {
						Log.d("error", "not inserted");
						new CrashReportTask(context, e, AppState.dataStore.getAppId(), "",
								getClass().getSimpleName()).execute();
					}
					cursor.close();
					// Both a failed insert and an exception in the outer handler return the
					// updated_successfully string; only a successful insert reaches
					// added_to_your_bag.
					if (rowId == -1)
						return context.getString(StringResourceIds.updated_successfully);
				}
			}
		} catch (Exception e) {
			new CrashReportTask(context, e, AppState.dataStore.getAppId(), "", getClass()
					.getSimpleName()).execute();
			return context.getString(StringResourceIds.updated_successfully);
		}
		// This is returned after a new row is inserted.
		return context.getString(StringResourceIds.added_to_your_bag);
	}

	/**
	 * Rebuilds cart items from the stored JSON, keeping only rows whose company_id matches the
	 * current merchant id ignoring case; rows for other merchants stay in the table but are not
	 * returned. A row that fails to parse is reported and skipped, and the loop moves on.
	 */
	public ArrayList<CartItem> getCartItems() {
		ProductParser productParser = new ProductParser(context);
		ArrayList<CartItem> cartItems = new ArrayList<>();

		Cursor c = database.rawQuery("select * from " + "Cart", null);
		if (c != null && c.moveToNext()) {
			do {
				try {
					CartItem item = new CartItem();
					String cartJsonString = c.getString(c
							.getColumnIndex("cart_json"));
					JsonObject productJson = new JsonParser().parse(cartJsonString).getAsJsonObject();

					JsonValueReader jsonValueReader = JsonValueReader.getInstance();
					String entity_id = jsonValueReader.readString(productJson
							.get("company_id"));

					Utility utility = Utility.getInstance(context);
					String merchantId = utility.getMerchantID();

					// only items of the current merchant are listed
					if (entity_id.equalsIgnoreCase(merchantId)) {
						ProductInfo product = productParser.buildProduct(
								productJson, false);
						item.setProduct(product);

						// Stores the raw column text on the product so that product.getJson()
						// gives back exactly what addToCart writes into cart_json.
						product.setJson(c.getString(c
								.getColumnIndex("cart_json")));
						// Quantity is kept as TEXT, so a value that is not a number throws here
						// and that row is skipped through the catch below.
						item.setQuantity(Integer.parseInt(c.getString(c
								.getColumnIndex("quantity"))));
						item.setVariantId(c.getString(c.getColumnIndex("variant_id")));
						cartItems.add(item);
					}

				} catch (Exception e) {
					new CrashReportTask(context, e, AppState.dataStore.getAppId(), "",
							getClass().getSimpleName()).execute();
				}

			} while (c.moveToNext());
		}

		c.close();
		return cartItems;
	}

	/**
	 * Deletes every row with the item's variant id, whatever product it belongs to.
	 */
	public void removeFromCart(CartItem item) {
		try {
			String deleteQuery = "delete from " + "Cart" + " where "
					+ "variant_id" + "=?";
			database.execSQL(deleteQuery,
					new Object[] { String.valueOf(item.getVariantId()) });
		} catch (Exception e) {
			new CrashReportTask(context, e, AppState.dataStore.getAppId(), "", getClass()
					.getSimpleName()).execute();
		}

	}

	/**
	 * Returns false only when the DELETE throws; an already empty cart still returns true.
	 */
	public boolean clearCart() {
		boolean cleared = false;
		try {
			database.execSQL("delete from " + "Cart");
			cleared = true;
		} catch (Exception e) {
			cleared = false;
			new CrashReportTask(context, e, AppState.dataStore.getAppId(), "", getClass()
					.getSimpleName()).execute();
		}
		return cleared;
	}

	/**
	 * Inserting at index 0 reverses the order of the stored rows, so rows A, B, C come back as C,
	 * B, A. One unparseable row ends the loop, and the items built before it are still returned.
	 */
	public ArrayList<WishListItem> getWishList() {
		ProductParser productParser = new ProductParser(context);
		ArrayList<WishListItem> listItems = new ArrayList<>();
		try {
			ArrayList<String> list = getWishListJson();
			for (String json : list) {
				ProductInfo product = productParser.buildProduct(
						new JsonParser().parse(json)
								.getAsJsonObject(), false);
				WishListItem item = new WishListItem();
				item.setProduct(product);
				listItems.add(0, item);
			}
		} catch (Exception e) {
			new CrashReportTask(context, e, AppState.dataStore.getAppId(), "", getClass()
					.getSimpleName()).execute();
		}
		return listItems;
	}

	/**
	 * A null address or a failed insert both end with the failure message. The two booleans are
	 * written as 1 or 0, which getAddresses turns back into booleans by comparing with 1.
	 */
	public String addAddress(Address address) {

		long newAddressId = -1;

		if (address != null) {
			try {
				ContentValues values = new ContentValues();

				values.put("USER_ID", address.getUserId());
				values.put("First_Name", address.getFirstName());
				values.put("LAST_NAME", address.getLastName());
				values.put("ADDRESS_1", address.getAddressLine1());
				values.put("ADDRESS_2", address.getAddressLine2());
				values.put("CITY", address.getCity());
				values.put("STATE", address.getState());
				values.put("ZIPCODE", address.getPincode());
				values.put("PHONE", address.getPhone());
				values.put("COUNTRY", address.getCountry());
				values.put("LATEST_ORDER_ADDRESS", address.getLatestOrderAddress());
				values.put("ORDER_ID", address.getOrderId());

				if (address.isEditable())
					values.put("IS_EDITABLE", 1);
				else
					values.put("IS_EDITABLE", 0);

				if (address.isRemovable())
					values.put("IS_REMOVABLE", 1);
				else
					values.put("IS_REMOVABLE", 0);

				newAddressId = database.insert("Address", null, values);
			} catch (Exception e) {
				new CrashReportTask(context, e, AppState.dataStore.getAppId(), "", getClass()
						.getSimpleName()).execute();
			}
		}

		// These are fixed English strings, unlike the cart methods, which take their messages from
		// string resources.
		String statusMsg = "";

		if (newAddressId != -1) {
			statusMsg = "Address added successfully.";
		} else {
			statusMsg = "Unable to add address.";
		}

		return statusMsg;
	}

	/**
	 * Both USER_ID and Id must match, so an Id that belongs to another user deletes nothing and
	 * the method returns false.
	 */
	public boolean deleteAddress(String id, String userEmail) {

		boolean status = database
				.delete("Address", "USER_ID = ? AND Id=?", new String[] {
						String.valueOf(userEmail), String.valueOf(id) }) > 0;

		return status;
	}

	public boolean deleteRemovableAddress(String id, String userEmail,
			int removableFlag) {

		// The int flag is appended straight into the WHERE clause, so 1 limits deletion to
		// removable rows and 0 to non-removable ones.
		boolean status = database.delete(
				"Address",
				"USER_ID = ? AND Id=? AND IS_REMOVABLE = " + removableFlag,
				new String[] { String.valueOf(userEmail), String.valueOf(id) }) > 0;

		return status;
	}

	/**
	 * Rows are matched by user id and Id; USER_ID, IS_EDITABLE and IS_REMOVABLE are not in the
	 * values, so they keep their stored values. Returns true when at least one row changed.
	 */
	public boolean updateAddress(Address address) {

		ContentValues values = new ContentValues();

		values.put("First_Name", address.getFirstName());
		values.put("LAST_NAME", address.getLastName());
		values.put("ADDRESS_1", address.getAddressLine1());
		values.put("ADDRESS_2", address.getAddressLine2());
		values.put("CITY", address.getCity());
		values.put("STATE", address.getState());
		values.put("ZIPCODE", address.getPincode());
		values.put("PHONE", address.getPhone());
		values.put("COUNTRY", address.getCountry());
		values.put("LATEST_ORDER_ADDRESS", address.getLatestOrderAddress());
		values.put("ORDER_ID", address.getOrderId());

		return database.update("Address", values,
				"USER_ID = ? AND Id=?", new String[] {
						String.valueOf(address.getUserId()),
						String.valueOf(address.getId()) }) > 0;

	}

	/**
	 * An addressID of -1 returns every address of the user; any other value adds a filter on the
	 * row Id.
	 */
	public ArrayList<Address> getAddresses(long addressID, String userEmail) {

		ArrayList<Address> addresses = new ArrayList<Address>();
		Address address;

		String SQLString = "SELECT * FROM Address WHERE USER_ID = ? ";

		if (addressID != -1)
			SQLString += " AND Id=" + addressID + ";";

		SQLString += " ORDER BY LATEST_ORDER_ADDRESS ASC";

		Cursor cursor = database.rawQuery(SQLString,
				new String[] { String.valueOf(userEmail) });

		// An empty result skips the loop and returns an empty list.
		if (cursor.moveToFirst()) {
			do {

				address = new Address();

				address.setId(cursor.getString(cursor.getColumnIndex("Id")));
				address.setFirstName(cursor.getString(cursor
						.getColumnIndex("First_Name")));
				address.setLastName(cursor.getString(cursor
						.getColumnIndex("LAST_NAME")));
				address.setAddressLine1(cursor.getString(cursor
						.getColumnIndex("ADDRESS_1")));
				address.setAddressLine2(cursor.getString(cursor
						.getColumnIndex("ADDRESS_2")));
				address.setCity(cursor.getString(cursor.getColumnIndex("CITY")));
				address.setState(cursor.getString(cursor
						.getColumnIndex("STATE")));
				address.setPincode(cursor.getString(cursor
						.getColumnIndex("ZIPCODE")));
				address.setPhone(cursor.getString(cursor
						.getColumnIndex("PHONE")));
				address.setCountry(cursor.getString(cursor
						.getColumnIndex("COUNTRY")));
				address.setUserId(cursor.getString(cursor
						.getColumnIndex("USER_ID")));

				address.setLatestOrderAddress(cursor.getString(cursor
						.getColumnIndex("LATEST_ORDER_ADDRESS")));

				address.setOrderId(cursor.getString(cursor
						.getColumnIndex("ORDER_ID")));

				// Any stored value other than 1, including NULL, reads as false.
				if (cursor.getInt(cursor.getColumnIndex("IS_EDITABLE")) == 1)
					address.setEditable(true);
				else
					address.setEditable(false);

				if (cursor.getInt(cursor.getColumnIndex("IS_REMOVABLE")) == 1)
					address.setRemovable(true);
				else
					address.setRemovable(false);

				addresses.add(address);

			} while (cursor.moveToNext());
		}

		cursor.close();

		return addresses;
	}

	/**
	 * Deletes the addresses of every user, whatever their IS_REMOVABLE flag.
	 */
	public void clearAddresses() {
		database.execSQL("DELETE FROM Address");
	}

	/**
	 * This removes only rows whose IS_REMOVABLE flag is 1, for every user.
	 */
	public void deleteRemovableAddresses() {
		database.execSQL("DELETE FROM Address WHERE IS_REMOVABLE = 1");
	}
}
