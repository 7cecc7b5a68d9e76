/*
 * Maps Address model objects to and from rows of the SQLite table `Address` through DBFlow's
 * ModelAdapter contract. Static Property objects name each column for query building. The bind
 * methods copy model fields into ContentValues or into positional statement arguments, and
 * loadFromCursor copies a row back into a model. The SQL strings returned by the get...Query
 * methods fix the parameter positions, so each bind method must list columns in the same order as
 * its matching SQL string. address_id is the autoincrement primary key: it is left out of plain
 * inserts, written back through updateAutoIncrement, and used as the key by updates, deletes and
 * the existence check.
 */
package com.selnebex.dingchong.module.home.domain;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * Adds no instance fields; all column metadata is static and shared by every adapter instance.
 */
public final class Address_Table extends ModelAdapter<Address> {
  public final static Property<Long> address_id = new Property<>(
      Address.class, "address_id");
  public final static Property<String> address = new Property<>(
      Address.class, "address");
  public final static Property<Double> lng = new Property<>(
      Address.class, "lng");
  public final static Property<Double> lat = new Property<>(
      Address.class, "lat");
  public final static Property<String> city = new Property<>(
      Address.class, "city");
  public final static Property<String> county = new Property<>(
      Address.class, "county");
  public final static Property<String> province = new Property<>(
      Address.class, "province");

  public final static Property<String> phone = new Property<>(
      Address.class, "phone");
  public final static Property<String> price = new Property<>(
      Address.class, "price");
  public final static Property<String> work_day = new Property<>(
      Address.class, "work_day");

  public final static Property<String> name = new Property<>(
      Address.class, "name");

  public final static Property<String> detail = new Property<>(
      Address.class, "detail");

  public final static Property<String> charge_desc = new Property<>(
      Address.class, "charge_desc");

  public final static Property<Integer> city_id = new Property<>(
      Address.class, "city_id");

  public final static Property<Integer> user_id = new Property<>(
      Address.class, "user_id");

  /**
   * Lists address_id first and then the other fourteen columns, in the same order as
   * getCompiledStatementQuery and the CREATE statement.
   */
  public final static IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{address_id, address, lng, lat, city, county, province, phone, price, work_day, name, detail, charge_desc, city_id, user_id};

  public Address_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Address> getModelClass() {
    return Address.class;
  }

  @Override
  public final String getTableName() {
    return "`Address`";
  }

  @Override
  public final Address newInstance() {
    return new Address();
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded wraps a bare name in backticks, so "lat" and "`lat`" both reach the "`lat`"
    // case below. The switch compares strings exactly, so "LAT" falls through to the exception.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`address_id`": {
        return address_id;
      }
      case "`address`": {
        return address;
      }
      case "`lng`": {
        return lng;
      }
      case "`lat`": {
        return lat;
      }
      case "`city`": {
        return city;
      }
      case "`county`": {
        return county;
      }
      case "`province`": {
        return province;
      }
      case "`phone`": {
        return phone;
      }
      case "`price`": {
        return price;
      }
      case "`work_day`": {
        return work_day;
      }
      case "`name`": {
        return name;
      }
      case "`detail`": {
        return detail;
      }
      case "`charge_desc`": {
        return charge_desc;
      }
      case "`city_id`": {
        return city_id;
      }
      case "`user_id`": {
        return user_id;
      }
      // Any name outside these fifteen columns, including a column of another table, ends here
      // instead of returning null.
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(Address model, Number id) {
    // Receives the new row id after an insert; longValue() converts whatever Number type arrives
    // into the long the model stores.
    model.setAddress_id(id.longValue());
  }

  @Override
  public final Number getAutoIncrementingId(Address model) {
    // Returns the model's current id; exists() treats a value that is not positive as meaning no
    // stored row.
    return model.getAddress_id();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "address_id";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, Address model) {

    // Null fields become SQL NULL. address_id is omitted so that SQLite assigns it through
    // AUTOINCREMENT.
    values.put("`address`", model.getAddress() != null ? model.getAddress() : null);
    values.put("`lng`", model.getLng() != null ? model.getLng() : null);
    values.put("`lat`", model.getLat() != null ? model.getLat() : null);
    values.put("`city`", model.getCity() != null ? model.getCity() : null);
    values.put("`county`", model.getCounty() != null ? model.getCounty() : null);
    values.put("`province`", model.getProvince() != null ? model.getProvince() : null);

    values.put("`phone`", model.getPhone() != null ? model.getPhone() : null);
    values.put("`price`", model.getPrice() != null ? model.getPrice() : null);

    values.put("`work_day`", model.getWork_day() != null ? model.getWork_day() : null);

    values.put("`name`", model.getName() != null ? model.getName() : null);
    values.put("`detail`", model.getDetail() != null ? model.getDetail() : null);
    values.put("`charge_desc`", model.getCharge_desc() != null ? model.getCharge_desc() : null);
    values.put("`city_id`", model.getCity_id());
    values.put("`user_id`", model.getUser_id());
  }

  @Override
  public final void bindToContentValues(ContentValues values, Address model) {

    // Puts the primary key first and then reuses the insert bindings for the other fourteen
    // columns, so the ContentValues describe the full row.
    values.put("`address_id`", model.getAddress_id());
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Address model,
                                          int start) {

    // Positions are 1-based and shifted by start. With start 0 these fill the 14 placeholders of
    // getInsertStatementQuery, from address at 1 through user_id at 14.
    statement.bindStringOrNull(1 + start, model.getAddress());
    statement.bindDoubleOrNull(2 + start, model.getLng());
    statement.bindDoubleOrNull(3 + start, model.getLat());
    statement.bindStringOrNull(4 + start, model.getCity());
    statement.bindStringOrNull(5 + start, model.getCounty());
    statement.bindStringOrNull(6 + start, model.getProvince());

    statement.bindStringOrNull(7 + start, model.getPhone());
    statement.bindStringOrNull(8 + start, model.getPrice());

    statement.bindStringOrNull(9 + start, model.getWork_day());

    statement.bindStringOrNull(10 + start, model.getName());
    statement.bindStringOrNull(11 + start, model.getDetail());
    statement.bindStringOrNull(12 + start, model.getCharge_desc());
    statement.bindLong(13 + start, model.getCity_id());
    statement.bindLong(14 + start, model.getUser_id());
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, Address model) {

    // Position 1 takes address_id, and passing start 1 shifts the remaining columns to positions 2
    // through 15, matching the 15 placeholders of getCompiledStatementQuery.
    statement.bindLong(1, model.getAddress_id());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement,
                                          Address model) {

    // The first fifteen positions follow the SET list in getUpdateStatementQuery. Position 16
    // binds address_id again for the WHERE clause, so the row is located by the id the model
    // holds.
    statement.bindLong(1, model.getAddress_id());
    statement.bindStringOrNull(2, model.getAddress());
    statement.bindDoubleOrNull(3, model.getLng());
    statement.bindDoubleOrNull(4, model.getLat());
    statement.bindStringOrNull(5, model.getCity());
    statement.bindStringOrNull(6, model.getCounty());
    statement.bindStringOrNull(7, model.getProvince());

    statement.bindStringOrNull(8, model.getPhone());
    statement.bindStringOrNull(9, model.getPrice());

    statement.bindStringOrNull(10, model.getWork_day());

    statement.bindStringOrNull(11, model.getName());
    statement.bindStringOrNull(12, model.getDetail());
    statement.bindStringOrNull(13, model.getCharge_desc());
    statement.bindLong(14, model.getCity_id());
    statement.bindLong(15, model.getUser_id());
    statement.bindLong(16, model.getAddress_id());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Address model) {

    // Fills the single placeholder, the WHERE `address_id`=? of getDeleteStatementQuery.
    statement.bindLong(1, model.getAddress_id());

  }

  @Override
  public final String getInsertStatementQuery() {
    // Leaves out address_id so the database assigns it; the column order must stay in step with
    // bindToInsertStatement.
    return "INSERT INTO `Address`(`address`,`lng`,`lat`,`city`,`county`,`province`,`phone`,`price`,`work_day`,`name`,`detail`,`charge_desc`,`city_id`,`user_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Includes address_id, so the id held in the model is inserted explicitly; this query pairs
    // with bindToStatement.
    return "INSERT INTO `Address`(`address_id`,`address`,`lng`,`lat`,`city`,`county`,`province`,`phone`,`price`,`work_day`,`name`,`detail`,`charge_desc`,`city_id`,`user_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `Address` SET `address_id`=?,`address`=?,`lng`=?,`lat`=?,`city`=?,`county`=?,`province`=?,`phone`=?,`price`=?,`work_day`=?,`name`=?,`detail`=?,`charge_desc`=?,`city_id`=?,`user_id`=? WHERE `address_id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Address` WHERE `address_id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // UNIQUE ON CONFLICT REPLACE on address means that inserting a row whose address text already
    // exists deletes the old row and stores the new one. For example, two inserts with address "A"
    // leave one row, the one from the second insert. SQLite does not treat NULL addresses as equal
    // to each other, so they never conflict.
    return "CREATE TABLE IF NOT EXISTS `Address`(`address_id` INTEGER PRIMARY KEY AUTOINCREMENT, `address` TEXT UNIQUE ON CONFLICT REPLACE, `lng` REAL, `lat` REAL, `city` TEXT, `county` TEXT, `province` TEXT, `phone` TEXT, `price` TEXT, `work_day` TEXT, " +
            "`name` TEXT, `detail` TEXT, `charge_desc` TEXT, `city_id` INTEGER, `user_id` INTEGER)";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Address model) {

    // Reads each column by name rather than by index, so the order of these calls need not match
    // the cursor's column order. The OrDefault getters yield a default value when a column is NULL
    // or absent from the cursor.
    model.setAddress_id(cursor.getLongOrDefault("address_id"));
    model.setAddress(cursor.getStringOrDefault("address"));
    model.setLng(cursor.getDoubleOrDefault("lng"));
    model.setLat(cursor.getDoubleOrDefault("lat"));
    model.setCity(cursor.getStringOrDefault("city"));
    model.setCounty(cursor.getStringOrDefault("county"));
    model.setProvince(cursor.getStringOrDefault("province"));

    model.setPhone(cursor.getStringOrDefault("phone"));
    model.setPrice(cursor.getStringOrDefault("price"));
    model.setWork_day(cursor.getStringOrDefault("work_day"));
    model.setName(cursor.getStringOrDefault("name"));
    model.setDetail(cursor.getStringOrDefault("detail"));
    model.setCharge_desc(cursor.getStringOrDefault("charge_desc"));
    model.setCity_id(cursor.getIntOrDefault("city_id"));
    model.setUser_id(cursor.getIntOrDefault("user_id"));
  }

  @Override
  public final boolean exists(Address model, DatabaseWrapper wrapper) {
    // An id of zero or less short-circuits to false without running a query. Otherwise a COUNT
    // query filtered by getPrimaryConditionClause reports whether any row has that id.
    return model.getAddress_id() > 0 && SQLite.selectCountOf().from(Address.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Address model) {
    // Builds the single-key condition `address_id` = id, which exists() above uses as its WHERE
    // filter.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(address_id.eq(model.getAddress_id()));
    return clause;
  }
}
