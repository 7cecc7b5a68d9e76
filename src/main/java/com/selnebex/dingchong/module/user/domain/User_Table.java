/*
 * Maps the User model to the SQLite table `User` for DBFlow's ModelAdapter: it holds one Property
 * per column, the SQL text for create, insert, update and delete, and methods that copy model
 * fields into ContentValues or statement placeholders and read them back from a cursor. The bind
 * methods and the query strings must agree on column order and placeholder count. user_id is the
 * autoincrement primary key, so insert paths leave it out, while updates and deletes select rows
 * by it.
 */
package com.selnebex.dingchong.module.user.domain;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class User_Table extends ModelAdapter<User> {
    /**
     * Typed column handles for building queries on User; each is assigned in the static block
     * below rather than at its declaration.
     */
    public static final Property<Long> user_id;

    public static final Property<String> phone;

    public static final Property<String> headImage;

    public static final Property<String> nickName;

    public static final Property<String> userName;

    public static final Property<String> vipDegree;

    public static final Property<String> token;

    public static final Property<Integer> vipStatus;

    public static final Property<Integer> vipRebate;

    public static final Property<Boolean> isLogin;

    public User_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<User> getModelClass() {
        return User.class;
    }

    @Override
    public final String getTableName() {
        return "`User`";
    }

    @Override
    public final User newInstance() {
        return new User();
    }

    /**
     * Adds backticks to the name before matching, so both "phone" and "`phone`" return the phone
     * property; any other name, including a column of another table, throws
     * IllegalArgumentException.
     */
    @Override
    public final Property getProperty(String name) {
        final String _name = QueryBuilder.quoteIfNeeded(name);
        switch (_name) {
            case "`user_id`": {
                return user_id;
            }
            case "`phone`": {
                return phone;
            }
            case "`headImage`": {
                return headImage;
            }
            case "`nickName`": {
                return nickName;
            }
            case "`userName`": {
                return userName;
            }
            case "`vipDegree`": {
                return vipDegree;
            }
            case "`token`": {
                return token;
            }
            case "`vipStatus`": {
                return vipStatus;
            }
            case "`vipRebate`": {
                return vipRebate;
            }
            case "`isLogin`": {
                return isLogin;
            }
            default: {
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }

    /**
     * Receives the row id produced by an insert and stores it as the model's user_id, narrowing
     * any Number type with longValue().
     */
    @Override
    public final void updateAutoIncrement(User model, Number id) {
        model.setUser_id(id.longValue());
    }

    @Override
    public final Number getAutoIncrementingId(User model) {
        return model.getUser_id();
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "user_id";
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    /**
     * Fills every column except user_id, leaving SQLite to assign the autoincrement key; isLogin
     * is written as 1 or 0 because the column is INTEGER.
     */
    @Override
    public final void bindToInsertValues(ContentValues values, User model) {
        values.put("`phone`", model.getPhone());
        values.put("`headImage`", model.getHeadImage());
        values.put("`nickName`", model.getNickName());
        values.put("`userName`", model.getUserName());
        values.put("`vipDegree`", model.getVipDegree());
        values.put("`token`", model.getToken());
        values.put("`vipStatus`", model.getVipStatus());
        values.put("`vipRebate`", model.getVipRebate());
        values.put("`isLogin`", model.isLogin() ? 1 : 0);
    }

    /**
     * Same values as an insert plus the explicit user_id, so the row keeps its existing key.
     */
    @Override
    public final void bindToContentValues(ContentValues values, User model) {
        values.put("`user_id`", model.getUser_id());
        bindToInsertValues(values, model);
    }

    /**
     * Binds the nine non-key columns in the order of the insert query, offset by start: with start
     * 0 they fill placeholders 1 to 9, with start 1 they fill 2 to 10. Reordering these binds
     * without reordering the query columns would write values into the wrong columns.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, User model, int start) {
        statement.bindStringOrNull(start + 1, model.getPhone());
        statement.bindStringOrNull(start + 2, model.getHeadImage());
        statement.bindStringOrNull(start + 3, model.getNickName());
        statement.bindStringOrNull(start + 4, model.getUserName());
        statement.bindStringOrNull(start + 5, model.getVipDegree());
        statement.bindStringOrNull(start + 6, model.getToken());
        statement.bindNumberOrNull(start + 7, model.getVipStatus());
        statement.bindNumberOrNull(start + 8, model.getVipRebate());
        statement.bindLong(start + 9, model.isLogin() ? 1L : 0L);
    }

    /**
     * Matches the compiled query's ten placeholders: user_id takes 1 and the shifted insert binds
     * take 2 to 10.
     */
    @Override
    public final void bindToStatement(DatabaseStatement statement, User model) {
        statement.bindLong(1, model.getUser_id());
        bindToInsertStatement(statement, model, 1);
    }

    /**
     * The update query has eleven placeholders: 1 to 10 are the SET values in column order and 11
     * is the WHERE key, so user_id is bound twice and the SET writes the key back to its own
     * value.
     */
    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, User model) {
        statement.bindLong(1, model.getUser_id());
        statement.bindStringOrNull(2, model.getPhone());
        statement.bindStringOrNull(3, model.getHeadImage());
        statement.bindStringOrNull(4, model.getNickName());
        statement.bindStringOrNull(5, model.getUserName());
        statement.bindStringOrNull(6, model.getVipDegree());
        statement.bindStringOrNull(7, model.getToken());
        statement.bindNumberOrNull(8, model.getVipStatus());
        statement.bindNumberOrNull(9, model.getVipRebate());
        statement.bindLong(10, model.isLogin() ? 1L : 0L);
        statement.bindLong(11, model.getUser_id());
    }

    /**
     * Only the key is bound, matching the single placeholder of the delete query.
     */
    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, User model) {
        statement.bindLong(1, model.getUser_id());
    }

    /**
     * Leaves out user_id so the database generates it; nine placeholders to match
     * bindToInsertStatement.
     */
    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `User`(`phone`,`headImage`,`nickName`,`userName`,`vipDegree`,`token`,`vipStatus`,`vipRebate`,`isLogin`) VALUES (?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `User`(`user_id`,`phone`,`headImage`,`nickName`,`userName`,`vipDegree`,`token`,`vipStatus`,`vipRebate`,`isLogin`) VALUES (?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `User` SET `user_id`=?,`phone`=?,`headImage`=?,`nickName`=?,`userName`=?,`vipDegree`=?,`token`=?,`vipStatus`=?,`vipRebate`=?,`isLogin`=? WHERE `user_id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `User` WHERE `user_id`=?";
    }

    /**
     * phone is UNIQUE ON CONFLICT REPLACE: inserting a second row with an existing phone deletes
     * the old row and inserts the new one, and because inserts leave out user_id, the replacement
     * row gets a new key.
     */
    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `User`(`user_id` INTEGER PRIMARY KEY AUTOINCREMENT, `phone` TEXT UNIQUE ON CONFLICT REPLACE, `headImage` TEXT, `nickName` TEXT, `userName` TEXT, `vipDegree` TEXT, `token` TEXT, `vipStatus` INTEGER, `vipRebate` INTEGER, `isLogin` INTEGER)";
    }

    /**
     * The OrDefault reads return the type's default (0 or null) when the column is missing from
     * the cursor or holds NULL, so a partial projection leaves those fields at defaults instead of
     * failing.
     */
    @Override
    public final void loadFromCursor(FlowCursor cursor, User model) {
        model.setUser_id(cursor.getLongOrDefault("user_id"));
        model.setPhone(cursor.getStringOrDefault("phone"));
        model.setHeadImage(cursor.getStringOrDefault("headImage"));
        model.setNickName(cursor.getStringOrDefault("nickName"));
        model.setUserName(cursor.getStringOrDefault("userName"));
        model.setVipDegree(cursor.getStringOrDefault("vipDegree"));
        model.setToken(cursor.getStringOrDefault("token"));
        model.setVipStatus(cursor.getIntOrDefault("vipStatus"));
        model.setVipRebate(cursor.getIntOrDefault("vipRebate"));
        // isLogin is read by hand with the same rule: a missing column (index -1) or a NULL value
        // gives false.
        int indexisLogin = cursor.getColumnIndex("isLogin");
        if (indexisLogin != -1 && !cursor.isNull(indexisLogin)) {
            model.setLogin(cursor.getBoolean(indexisLogin));
        } else {
            model.setLogin(false);
        }
    }

    /**
     * A user_id of 0 or less means the model was never saved, so the count query is skipped and
     * false is returned without touching the database.
     */
    @Override
    public final boolean exists(User model, DatabaseWrapper wrapper) {
        return model.getUser_id() > 0 && SQLite.selectCountOf().from(User.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    /**
     * Builds the key condition user_id = the model's id, which exists uses to count the matching
     * row.
     */
    @Override
    public final ConditionGroup getPrimaryConditionClause(User model) {
        ConditionGroup clause = ConditionGroup.clause();
        clause.and(user_id.eq(model.getUser_id()));
        return clause;
    }

    static {
        // Static initialisers run in textual order, so these assignments finish before
        // ALL_COLUMN_PROPERTIES below is built; placed after it, the array would hold nulls.
        user_id = new Property<>(User.class, "user_id");
        phone = new Property<>(User.class, "phone");
        headImage = new Property<>(User.class, "headImage");
        nickName = new Property<>(User.class, "nickName");
        userName = new Property<>(User.class, "userName");
        vipDegree = new Property<>(User.class, "vipDegree");
        token = new Property<>(User.class, "token");
        vipStatus = new Property<>(User.class, "vipStatus");
        vipRebate = new Property<>(User.class, "vipRebate");
        isLogin = new Property<>(User.class, "isLogin");
    }

    /**
     * Lists the columns in the same order as the creation and compiled insert queries;
     * getAllColumnProperties returns this shared array itself.
     */
    public final static IProperty[] ALL_COLUMN_PROPERTIES = {
            user_id,
            phone,
            headImage,
            nickName,
            userName,
            vipDegree,
            token,
            vipStatus,
            vipRebate,
            isLogin
    };
}
