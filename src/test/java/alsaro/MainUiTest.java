/*
 * Drives the Swing window MainUi end to end against the table sites_table and a feed served from
 * this JVM. A class-level setup starts an HTTP server on a free loopback port. Each test first
 * empties sites_table through CRUD's shared statement, so it sees only the sites it inserts.
 * Private widgets are reached by reflection and driven with synthetic double-clicks and button
 * presses, and standard output is captured to check what feed loading printed. Post dialogs are
 * found by polling the open windows.
 */
package alsaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.time.Instant;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class MainUiTest {
  /**
   * Root URL of the local server, set once the port is known; item and the tests build every feed
   * and post link from it.
   */
  static String base;

  /**
   * Builds one RSS item whose fields all carry n; the pubDate hour is "1" followed by n, so item 2
   * is stamped 12:00 GMT.
   */
  static String item(int n) {
    return "<item><title>Post " + n + "</title><link>" + base + "/posts/" + n + "</link>"
      + "<description>Body " + n + "</description><pubDate>Mon, 07 Dec 2026 1" + n + ":00:00 GMT</pubDate>"
      + "<author>writer" + n + "@localhost</author></item>";
  }

  @BeforeClass
  public static void serveFeed() throws Exception {
    // Port 0 lets the system choose a free port, which is read back on the next line.
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    base = "http://127.0.0.1:" + server.getAddress().getPort();
    // The feed holds item 1, item 2 and a third item with only a link, which the tests use to
    // check blank cells.
    String rss = "<?xml version=\"1.0\"?><rss version=\"2.0\"><channel><title>Local</title><link>" + base
      + "</link><description>Local feed</description>" + item(1) + item(2) + "<item><link>" + base + "/posts/3</link></item></channel></rss>";
    server.createContext("/", exchange -> {
      // Only the path /feed.xml gets the RSS text; any other path gets plain text with status 200,
      // which is the unparseable-feed case.
      byte[] body = (exchange.getRequestURI().getPath().equals("/feed.xml") ? rss : "just text").getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(200, body.length);
      exchange.getResponseBody().write(body);
      exchange.close();
    });
    server.start();
  }

  @Before
  public void clearSites() throws Exception {
    // Constructing CRUD forces its static block to run, so CRUD.stmt exists before it is used.
    new CRUD();
    CRUD.stmt.executeUpdate("DELETE FROM sites_table");
  }

  static String addSite(String name, String url) throws Exception {
    // Asking for the generated id column lets the caller compare the new row's id with what the
    // window shows.
    PreparedStatement insert = CRUD.stmt.getConnection().prepareStatement("INSERT INTO sites_table (site_name, feed_url) VALUES (?, ?)", new String[]{"id"});
    insert.setString(1, name);
    insert.setString(2, url);
    insert.executeUpdate();
    ResultSet keys = insert.getGeneratedKeys();
    keys.next();
    return keys.getString(1);
  }

  static String savedNames() throws Exception {
    // Rows come back in insertion order, each as name=url; two sites give "A=a;B=b;", and an empty
    // table gives "".
    ResultSet rst = CRUD.stmt.executeQuery("SELECT site_name, feed_url FROM sites_table ORDER BY id");
    String names = "";
    while (rst.next()) {
      names += rst.getString(1) + "=" + rst.getString(2) + ";";
    }
    return names;
  }

  static <T> T field(MainUi ui, String name) throws Exception {
    Field f = MainUi.class.getDeclaredField(name);
    f.setAccessible(true);
    // The cast is unchecked, so a mismatch with the caller's variable type surfaces as a
    // ClassCastException at the call site.
    return (T) f.get(ui);
  }

  static void doubleClick(JTable table, int row) {
    table.setRowSelectionInterval(row, row);
    // A click count of 2 makes this a double-click; the row is selected beforehand rather than
    // taken from point (1,1).
    table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 2, false));
  }

  /** Double-clicks the site in row, returning what getTheFeeds printed. */
  static String openSite(MainUi ui, int row) throws Exception {
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    // Autoflush makes each print land in the buffer at once; the finally block restores the real
    // stream even if the click throws.
    System.setOut(new PrintStream(printed, true));
    try {
      doubleClick(field(ui, "tb_titles"), row);
    } finally {
      System.setOut(out);
    }
    return printed.toString();
  }

  /** Double-clicks a post of the local feed and waits for its dialog. */
  static JDialog openPost(int row) throws Exception {
    addSite("Local", base + "/feed.xml");
    MainUi ui = new MainUi();
    openSite(ui, 0);
    JTable posts = field(ui, "tb_posts");
    // invokeLater returns at once, so this thread can keep polling while the event thread handles
    // the click; the loop gives up after 100 checks 50 ms apart, about five seconds.
    EventQueue.invokeLater(() -> doubleClick(posts, row));
    for (int i = 0; i < 100; i++) {
      for (Window w : Window.getWindows()) {
        if (w instanceof JDialog && w.isShowing()) {
          return (JDialog) w;
        }
      }
      Thread.sleep(50);
    }
    throw new AssertionError("no post dialog");
  }

  static <T extends Component> T find(Container c, Class<T> type, String text) {
    for (Component child : c.getComponents()) {
      // A null text matches any component of the type; otherwise the component must be a button
      // with exactly that label. The search is depth-first and returns the first hit.
      if (type.isInstance(child) && (text == null || text.equals(((JButton) child).getText()))) {
        return type.cast(child);
      }
      T found = child instanceof Container ? find((Container) child, type, text) : null;
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  static void press(JDialog dialog, String label) throws Exception {
    // invokeAndWait makes the click finish on the event thread before the caller asserts on the
    // dialog.
    EventQueue.invokeAndWait(() -> find(dialog, JButton.class, label).doClick());
  }

  @Test
  public void windowListsSavedSites() throws Exception {
    String first_id = addSite("First", base + "/a");
    String second_id = addSite("Second", base + "/b");

    JTable titles = field(new MainUi(), "tb_titles");

    assertEquals(2, titles.getRowCount());
    // Column 0 holds a 1-based row number as an Integer, and column 2 holds the database id.
    assertEquals(1, titles.getValueAt(0, 0));
    assertEquals("First", titles.getValueAt(0, 1));
    assertEquals(first_id, titles.getValueAt(0, 2));
    assertEquals(2, titles.getValueAt(1, 0));
    assertEquals("Second", titles.getValueAt(1, 1));
    assertEquals(second_id, titles.getValueAt(1, 2));
  }

  @Test
  public void addStoresTypedSiteAndReloadsList() throws Exception {
    MainUi ui = new MainUi();
    ((JTextField) field(ui, "txt_field_site_title")).setText("It's mine");
    ((JTextField) field(ui, "txt_field_url")).setText(base + "/feed.xml");

    ((JButton) field(ui, "btn_add_feed")).doClick();

    // The apostrophe in the typed title must reach the table unchanged.
    assertEquals("It's mine=" + base + "/feed.xml;", savedNames());
    JTable titles = field(ui, "tb_titles");
    assertEquals(1, titles.getRowCount());
    assertEquals("It's mine", titles.getValueAt(0, 1));
  }

  @Test
  public void deleteRemovesEverySelectedSiteAndNothingWithoutSelection() throws Exception {
    addSite("A", "a");
    addSite("B", "b");
    addSite("C", "c");
    MainUi ui = new MainUi();
    JTable titles = field(ui, "tb_titles");
    JButton delete = field(ui, "btn_del_feed");
    // Rows 0 and 2 (A and C) are selected together, so one press must delete both and leave B.
    titles.setRowSelectionInterval(0, 0);
    titles.addRowSelectionInterval(2, 2);

    delete.doClick();

    assertEquals("B=b;", savedNames());
    assertEquals(1, titles.getRowCount());
    assertEquals("B", titles.getValueAt(0, 1));

    // With nothing selected, a press must leave the table as it was.
    titles.clearSelection();
    delete.doClick();
    assertEquals("B=b;", savedNames());
  }

  @Test
  public void doubleClickedSiteShowsItsPosts() throws Exception {
    addSite("Local", base + "/feed.xml");
    MainUi ui = new MainUi();

    String printed = openSite(ui, 0);

    JTable posts = field(ui, "tb_posts");
    assertEquals(3, posts.getRowCount());
    assertEquals("Post 2", posts.getValueAt(1, 0));
    assertEquals("Body 2", posts.getValueAt(1, 1));
    // Item 2's pubDate is shown in Date.toString form, so the expected value is formatted the same
    // way, in the test's time zone.
    assertEquals(Date.from(Instant.parse("2026-12-07T12:00:00Z")).toString(), posts.getValueAt(1, 2));
    assertEquals("writer2@localhost", posts.getValueAt(1, 3));
    // The third entry has only a link.
    assertEquals("", posts.getValueAt(2, 0));
    assertEquals("", posts.getValueAt(2, 1));
    assertEquals("", posts.getValueAt(2, 2));
    // A successful load must not print the usage text seen in the error case.
    assertFalse(printed, printed.contains("FeedReader"));
  }

  @Test
  public void emptyOrBadFeedUrlKeepsPreviousPosts() throws Exception {
    addSite("Local", base + "/feed.xml");
    addSite("Empty", "");
    addSite("Text", base + "/page.txt");
    MainUi ui = new MainUi();
    JTable posts = field(ui, "tb_posts");
    openSite(ui, 0);

    // Row 1 has an empty URL, and the posts from row 0 must stay.
    openSite(ui, 1);
    assertEquals(3, posts.getRowCount());

    // Row 2's URL serves plain text, which fails to parse as a feed.
    String printed = openSite(ui, 2);
    assertTrue(printed, printed.startsWith("ERROR: "));
    assertTrue(printed, printed.contains("FeedReader reads and prints any RSS/Atom feed type."));
    assertEquals(3, posts.getRowCount());
    assertEquals("Post 1", posts.getValueAt(0, 0));
  }

  @Test
  public void doubleClickedPostShowsItsDescriptionUntilClosed() throws Exception {
    JDialog dialog = openPost(1);

    assertEquals("Post 2", dialog.getTitle());
    assertEquals("Body 2", find(dialog, JTextArea.class, null).getText());

    press(dialog, "CLOSE");
    assertFalse(dialog.isShowing());
  }

  @Test
  public void openInBrowserClosesDialogAndHandsOverPostLink() throws Exception {
    Path opened = Paths.get("/tmp/stub-browser.log");
    // Deleting the log first keeps content from an earlier run from passing the check below.
    Files.deleteIfExists(opened);
    JDialog dialog = openPost(0);

    press(dialog, "OPEN IN BROWSER");

    assertFalse(dialog.isShowing());
    // The file is polled until it is non-empty, up to 100 checks 50 ms apart; then the whole file
    // must be the post's link followed by a newline.
    for (int i = 0; i < 100 && !(Files.exists(opened) && Files.size(opened) > 0); i++) {
      Thread.sleep(50);
    }
    assertEquals(base + "/posts/1\n", new String(Files.readAllBytes(opened)));
  }
}
