/*
 * ORMLite row in table "draft", with one draft text per groupId primary key; saving the same
 * groupId again targets the same row.
 */
package gartanix.club.geton.module.base;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "draft")
public class IMDraft {
    @DatabaseField(id = true) public String groupId;
    @DatabaseField public String draft;
}
