package alsaro;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JTable;

import org.junit.Before;
import org.junit.Test;

public class MainUiTest {

  @Before
  public void clearSites() throws Exception {
    new CRUD();
    CRUD.stmt.executeUpdate("DELETE FROM sites_table");
  }

  static String addSite(String name, String url) throws Exception {
    PreparedStatement insert = CRUD.stmt.getConnection().prepareStatement("INSERT INTO sites_table (site_name, feed_url) VALUES (?, ?)", new String[]{"id"});
    insert.setString(1, name);
    insert.setString(2, url);
    insert.executeUpdate();
    ResultSet keys = insert.getGeneratedKeys();
    keys.next();
    return keys.getString(1);
  }

  static <T> T field(MainUi ui, String name) throws Exception {
    Field f = MainUi.class.getDeclaredField(name);
    f.setAccessible(true);
    return (T) f.get(ui);
  }

  @Test
  public void windowListsSavedSites() throws Exception {
    String first_id = addSite("First", "http://127.0.0.1/a");
    String second_id = addSite("Second", "http://127.0.0.1/b");

    JTable titles = field(new MainUi(), "tb_titles");

    assertEquals(2, titles.getRowCount());
    assertEquals(1, titles.getValueAt(0, 0));
    assertEquals("First", titles.getValueAt(0, 1));
    assertEquals(first_id, titles.getValueAt(0, 2));
    assertEquals(2, titles.getValueAt(1, 0));
    assertEquals("Second", titles.getValueAt(1, 1));
    assertEquals(second_id, titles.getValueAt(1, 2));
  }
}
