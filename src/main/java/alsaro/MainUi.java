/*
 * Runs a Swing window that keeps a list of feed sites in the sites_table database table and shows
 * the entries of a chosen feed. The constructor builds the widgets and styles the table headers.
 * It then loads every site row through the shared CRUD.stmt statement into tb_titles, keeping each
 * row's database id in a zero-width third column. Double-clicking a site looks up its feed_url by
 * that id, and getTheFeeds parses it with the ROME library into tb_posts, whose zero-width fifth
 * column holds each entry's link. Double-clicking a post opens a dialog with its description and a
 * button that opens the link in the system browser; the add and delete buttons change sites_table
 * and then reload the site list.
 */
package alsaro;

import com.sun.syndication.feed.synd.SyndEntry;
import com.sun.syndication.feed.synd.SyndFeed;
import com.sun.syndication.io.FeedException;
import com.sun.syndication.io.SyndFeedInput;
import com.sun.syndication.io.XmlReader;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.HeadlessException;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

public class MainUi extends javax.swing.JFrame {
  /**
   * Must run after initComponents, because it styles tb_titles, tb_posts and both scroll panes,
   * which are null before that. Both headers get the same green background, black text and bold
   * 14-point font. The scroll panes and their viewports are made transparent and borderless so the
   * dark panel shows around the tables.
   */
  private void makeGuiAwesome() { // make gui awesome irresopective of system
    JTableHeader t1_h = this.tb_titles.getTableHeader();
    JTableHeader t2_h = this.tb_posts.getTableHeader();
    Color theme_color = new Color(51, 255, 51);

    t1_h.setBackground(theme_color);
    t1_h.setFont(new Font("Consolas", Font.BOLD, 14));
    t1_h.setForeground(Color.black);
    
    t2_h.setForeground(Color.black);
    t2_h.setBackground(theme_color);
    t2_h.setFont(new Font("Consolas", Font.BOLD, 14));

    this.jScrollPane1.setOpaque(false);
    this.jScrollPane1.getViewport().setOpaque(false);
    this.jScrollPane1.setBorder(null);
    
    this.jScrollPane2.setOpaque(false);
    this.jScrollPane2.getViewport().setOpaque(false);
    this.jScrollPane2.setBorder(null);
  }

  private void getTheSiteList() {
    try {
      DefaultTableModel site_list_table = (DefaultTableModel) this.tb_titles.getModel();
      // Clearing first makes this a full reload, so calling it again after an insert or delete
      // shows the current table without duplicate rows.
      site_list_table.setRowCount(0);

      // Uses the shared statement from CRUD; running another query on the same statement closes
      // this result set, so nothing else may use CRUD.stmt until the loop ends.
      Statement stmt = CRUD.stmt;
      ResultSet rst = stmt.executeQuery("SELECT * FROM sites_table");
      Object[] rowObject = null;
      // counter is only the display number in column 0, starting at 1 in query order; it is not
      // the database id. For three rows with ids 4, 9 and 12, the table shows 1, 2, 3, with the
      // ids in hidden column 2.
      int counter = 1;

      while (rst.next()) {
        // Column 2 carries the id that the delete and double-click handlers send back to the
        // database, so this order must match the header "#", "Feed Site", "".
        rowObject = new Object[]{
          counter,
          rst.getString("site_name"),
          rst.getString("id")
        };

        site_list_table.addRow(rowObject);
        counter++;
      }
    } catch (SQLException e) {
      // SQL errors are shown in a parentless dialog, and any rows added before the failure stay in
      // the table.
      JOptionPane.showMessageDialog(null, e);
    }
  }
  
      /**
       * Fetches and parses the feed at url, then replaces every row of tb_posts with one row per
       * entry. url must not be null, since its length is read. The three declared exception types
       * are caught inside, so they do not reach callers.
       */
      public final void getTheFeeds(String url) throws IOException, IllegalArgumentException, FeedException {
        DefaultTableModel table_posts = (DefaultTableModel) this.tb_posts.getModel();
        // ok turns true only after the feed has been parsed, so an empty url or a failed fetch
        // leaves it false and prints the usage text below.
        boolean ok = false;

        // An empty string skips the fetch entirely and leaves the current posts in place.
        if (url.length() > 0) {

            try {
                URL feed_url = new URL(url);
                SyndFeedInput input = new SyndFeedInput();
                // XmlReader opens the URL and detects the character encoding; build throws
                // FeedException when the content is not a feed ROME can parse.
                SyndFeed feed = input.build(new XmlReader(feed_url));
                ok = true;
                Iterator<?> itr = feed.getEntries().iterator();
                // Rows are cleared only after a successful parse, so a bad URL keeps the previous
                // feed's posts on screen.
                table_posts.setRowCount(0);
                while (itr.hasNext()) {
                    // The entry list is raw, hence the cast; ROME fills it with SyndEntry objects.
                    SyndEntry single_feed = (SyndEntry) itr.next();
                    // The order must match the tb_posts header: Post, Description, Date & Time,
                    // Author, then the hidden link. tb_postsMouseClicked reads column 0 as the
                    // dialog title, column 1 as the body and column 4 as the page to open.
                    Object[] data = new Object[]{
                        Objects.toString(single_feed.getTitle(), ""),
                        single_feed.getDescription() == null ? "" : single_feed.getDescription().getValue(),
                        Objects.toString(single_feed.getPublishedDate(), ""),
                        single_feed.getAuthor(),
                        single_feed.getLink()};
                    // Author is added as returned, so a null author shows as an empty cell.
                    table_posts.addRow(data);
                }
            } catch (IllegalArgumentException | FeedException | IOException ex) {
                // Errors go only to standard output, and the table stays as it was when the
                // failure happened.
                System.out.println("ERROR: " + ex.getMessage());
            }
        }

        // Printed whenever nothing was parsed, whether the url was empty or the fetch failed.
        if (!ok) {
            System.out.println();
            System.out.println("FeedReader reads and prints any RSS/Atom feed type.");
            System.out.println("The first parameter must be the URL of the feed to read.");
            System.out.println();
        }
    }

  // CONSTRUCTOR
  public MainUi() {
    // The order matters: initComponents creates the widgets that makeGuiAwesome styles and
    // getTheSiteList fills, so moving either call earlier fails with a NullPointerException.
    initComponents();
    makeGuiAwesome();
    getTheSiteList();
  }

  /**
   * Builds every widget with its colours, table models and listeners, then lays them out with
   * GroupLayout. Each listener only forwards to a handler method below.
   */
  private void initComponents() {
    jLabel1 = new javax.swing.JLabel();
    jPanel1 = new javax.swing.JPanel();
    jLabel2 = new javax.swing.JLabel();
    jSeparator1 = new javax.swing.JSeparator();
    jLabel3 = new javax.swing.JLabel();
    jScrollPane1 = new javax.swing.JScrollPane();
    tb_titles = new javax.swing.JTable();
    txt_field_url = new javax.swing.JTextField();
    btn_add_feed = new javax.swing.JButton();
    jScrollPane2 = new javax.swing.JScrollPane();
    tb_posts = new javax.swing.JTable();
    txt_field_site_title = new javax.swing.JTextField();
    btn_del_feed = new javax.swing.JButton();

    jLabel1.setText("jLabel1");

    // Closing the window ends the whole program.
    setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
    setBackground(new java.awt.Color(16, 20, 23));

    jPanel1.setBackground(new java.awt.Color(16, 20, 23));
    jPanel1.setAlignmentX(0.0F);
    jPanel1.setAlignmentY(0.0F);
    jPanel1.setMinimumSize(new java.awt.Dimension(978, 556));

    jLabel2.setFont(new java.awt.Font("Courier New", java.awt.Font.BOLD, 48));
    jLabel2.setForeground(new java.awt.Color(51, 255, 51));
    jLabel2.setText("Dark Feeder");

    jSeparator1.setBackground(new java.awt.Color(0, 150, 0));
    jSeparator1.setForeground(new java.awt.Color(0, 150, 0));

    jLabel3.setFont(new java.awt.Font("Courier New", java.awt.Font.BOLD, 12));
    jLabel3.setForeground(new java.awt.Color(51, 255, 51));
    jLabel3.setText("By jdoe");

    tb_titles.setBackground(new java.awt.Color(16, 20, 23));
    tb_titles.setFont(new java.awt.Font("Consolas", java.awt.Font.PLAIN, 14));
    tb_titles.setForeground(new java.awt.Color(51, 255, 51));
    // Three columns hold the row number, the site name and the database id. The id column is
    // hidden further down and read by the delete and double-click handlers.
    tb_titles.setModel(new javax.swing.table.DefaultTableModel(
      new Object [][] {

      },
      new String [] {
        "#", "Feed Site", ""
      }
    ) {
      // One read-only flag per column; isCellEditable indexes this array by column, so adding a
      // fourth column needs a fourth flag.
      boolean[] canEdit = new boolean [] {
        false, false, false
      };

      public boolean isCellEditable(int rowIndex, int columnIndex) {
        return canEdit [columnIndex];
      }
    });
    tb_titles.setAlignmentX(0.0F);
    tb_titles.setAlignmentY(0.0F);
    tb_titles.setColumnSelectionAllowed(true);
    tb_titles.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
    tb_titles.setGridColor(new java.awt.Color(51, 255, 51));
    tb_titles.setRequestFocusEnabled(false);
    tb_titles.setRowHeight(20);
    tb_titles.setSelectionBackground(new java.awt.Color(51, 255, 51));
    tb_titles.setSelectionForeground(new java.awt.Color(16, 20, 23));
    // Several rows may be selected at once, so one DELETE press can remove many sites.
    tb_titles.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    tb_titles.setShowGrid(true);
    tb_titles.getTableHeader().setReorderingAllowed(false);
    // Only double-clicks do anything; see tb_titlesMouseClicked.
    tb_titles.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(java.awt.event.MouseEvent evt) {
        tb_titlesMouseClicked(evt);
      }
    });
    jScrollPane1.setViewportView(tb_titles);
    // Column selection is limited to one contiguous run of columns, while row selection, which the
    // delete handler reads, stays multi-interval.
    tb_titles.getColumnModel().getSelectionModel().setSelectionMode(javax.swing.ListSelectionModel.SINGLE_INTERVAL_SELECTION);
    // Index 2 below assumes the three-column model set above.
    if (tb_titles.getColumnModel().getColumnCount() > 0) {
      tb_titles.getColumnModel().getColumn(0).setPreferredWidth(30);
      tb_titles.getColumnModel().getColumn(0).setMaxWidth(30);
      // Zero minimum, preferred and maximum widths hide the id column while keeping its value in
      // the model for lookups.
      tb_titles.getColumnModel().getColumn(2).setMinWidth(0);
      tb_titles.getColumnModel().getColumn(2).setPreferredWidth(0);
      tb_titles.getColumnModel().getColumn(2).setMaxWidth(0);
    }

    txt_field_url.setBackground(new java.awt.Color(16, 20, 23));
    txt_field_url.setFont(new java.awt.Font("Consolas", java.awt.Font.PLAIN, 12));
    txt_field_url.setForeground(new java.awt.Color(51, 255, 51));
    txt_field_url.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(51, 255, 51), 2), "FEED URL", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Corbel Light", java.awt.Font.PLAIN, 11), new java.awt.Color(51, 255, 51))); // NOI18N
    txt_field_url.setCaretColor(new java.awt.Color(51, 255, 51));
    txt_field_url.setDisabledTextColor(new java.awt.Color(51, 255, 51));
    txt_field_url.setSelectionColor(new java.awt.Color(51, 255, 51));
    // The handler it calls is empty, so pressing Enter in the URL field does nothing.
    txt_field_url.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        txt_field_urlActionPerformed(evt);
      }
    });

    btn_add_feed.setBackground(new java.awt.Color(51, 255, 51));
    btn_add_feed.setFont(new java.awt.Font("Microsoft JhengHei", java.awt.Font.BOLD, 10));
    btn_add_feed.setText("ADD");
    btn_add_feed.setAlignmentY(3.0F);
    btn_add_feed.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
    btn_add_feed.setBorderPainted(false);
    btn_add_feed.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
    btn_add_feed.setFocusPainted(false);
    btn_add_feed.setFocusable(false);
    // Adds a site from both text fields; see btn_add_feedActionPerformed.
    btn_add_feed.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btn_add_feedActionPerformed(evt);
      }
    });

    tb_posts.setBackground(new java.awt.Color(16, 20, 23));
    tb_posts.setFont(new java.awt.Font("Consolas", java.awt.Font.PLAIN, 14));
    tb_posts.setForeground(new java.awt.Color(51, 255, 51));
    // Five columns, filled by getTheFeeds in this order; the fifth, unnamed one holds the entry
    // link.
    tb_posts.setModel(new javax.swing.table.DefaultTableModel(
      new Object [][] {

      },
      new String [] {
        "Post", "Description", "Date & Time", "Author", ""
      }
    ) {
      // Five read-only flags, one for each post column.
      boolean[] canEdit = new boolean [] {
        false, false, false, false, false
      };

      public boolean isCellEditable(int rowIndex, int columnIndex) {
        return canEdit [columnIndex];
      }
    });
    tb_posts.setAlignmentX(0.0F);
    tb_posts.setAlignmentY(0.0F);
    tb_posts.setGridColor(new java.awt.Color(51, 255, 51));
    tb_posts.setRequestFocusEnabled(false);
    tb_posts.setRowHeight(20);
    tb_posts.setRowMargin(0);
    tb_posts.setSelectionBackground(new java.awt.Color(51, 255, 51));
    tb_posts.setSelectionForeground(new java.awt.Color(16, 20, 23));
    // Single selection keeps getSelectedRow in tb_postsMouseClicked pointing at the one row
    // clicked.
    tb_posts.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
    tb_posts.setShowGrid(true);
    tb_posts.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(java.awt.event.MouseEvent evt) {
        tb_postsMouseClicked(evt);
      }
    });
    jScrollPane2.setViewportView(tb_posts);
    // Column 4 is hidden below; the widths of the other columns are only starting sizes, since
    // column 4 is the only one given a maximum.
    if (tb_posts.getColumnModel().getColumnCount() > 0) {
      tb_posts.getColumnModel().getColumn(0).setMinWidth(100);
      tb_posts.getColumnModel().getColumn(0).setPreferredWidth(100);
      tb_posts.getColumnModel().getColumn(1).setMinWidth(20);
      tb_posts.getColumnModel().getColumn(1).setPreferredWidth(20);
      tb_posts.getColumnModel().getColumn(2).setPreferredWidth(50);
      tb_posts.getColumnModel().getColumn(3).setMinWidth(20);
      tb_posts.getColumnModel().getColumn(3).setPreferredWidth(20);
      // The post's link is kept hidden, like the site id in tb_titles.
      tb_posts.getColumnModel().getColumn(4).setMinWidth(0);
      tb_posts.getColumnModel().getColumn(4).setPreferredWidth(0);
      tb_posts.getColumnModel().getColumn(4).setMaxWidth(0);
    }

    txt_field_site_title.setBackground(new java.awt.Color(16, 20, 23));
    txt_field_site_title.setFont(new java.awt.Font("Consolas", java.awt.Font.PLAIN, 12));
    txt_field_site_title.setForeground(new java.awt.Color(51, 255, 51));
    txt_field_site_title.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(51, 255, 51), 2), "FEED NAME", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Corbel Light", java.awt.Font.PLAIN, 11), new java.awt.Color(51, 255, 51))); // NOI18N
    txt_field_site_title.setCaretColor(new java.awt.Color(16, 20, 23));
    txt_field_site_title.setDisabledTextColor(new java.awt.Color(16, 20, 23));
    txt_field_site_title.setSelectedTextColor(new java.awt.Color(16, 20, 23));
    txt_field_site_title.setSelectionColor(new java.awt.Color(51, 255, 51));
    // As with the URL field, Enter here reaches an empty handler.
    txt_field_site_title.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        txt_field_site_titleActionPerformed(evt);
      }
    });

    btn_del_feed.setBackground(new java.awt.Color(255, 51, 51));
    btn_del_feed.setFont(new java.awt.Font("Microsoft JhengHei", java.awt.Font.BOLD, 10));
    btn_del_feed.setForeground(new java.awt.Color(255, 255, 255));
    btn_del_feed.setText("DELETE");
    btn_del_feed.setBorderPainted(false);
    btn_del_feed.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
    btn_del_feed.setFocusable(false);
    btn_del_feed.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btn_del_feedActionPerformed(evt);
      }
    });

    // Top band: the URL field sits above the name field and both buttons, with the title labels to
    // the right. Below it comes the separator, then the site list at a fixed 318 pixels wide
    // beside the post list, which takes the remaining width.
    javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
    jPanel1.setLayout(jPanel1Layout);
    jPanel1Layout.setHorizontalGroup(
      jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addComponent(jSeparator1)
      .addGroup(jPanel1Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addGroup(jPanel1Layout.createSequentialGroup()
            .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 318, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 634, Short.MAX_VALUE))
          .addGroup(jPanel1Layout.createSequentialGroup()
            .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
              .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(txt_field_site_title, javax.swing.GroupLayout.PREFERRED_SIZE, 344, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(btn_add_feed, javax.swing.GroupLayout.PREFERRED_SIZE, 55, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(btn_del_feed))
              .addComponent(txt_field_url))
            .addGap(42, 42, 42)
            .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
              .addComponent(jLabel2, javax.swing.GroupLayout.Alignment.TRAILING)
              .addComponent(jLabel3, javax.swing.GroupLayout.Alignment.TRAILING))))
        .addContainerGap())
    );

    // Gives ADD and DELETE the same width, that of the wider button.
    jPanel1Layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {btn_add_feed, btn_del_feed});

    jPanel1Layout.setVerticalGroup(
      jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(jPanel1Layout.createSequentialGroup()
        .addGap(24, 24, 24)
        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
          .addComponent(txt_field_url, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(jLabel2, javax.swing.GroupLayout.PREFERRED_SIZE, 34, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addComponent(jLabel3)
          .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
              .addComponent(btn_add_feed)
              .addComponent(btn_del_feed))
          .addComponent(txt_field_site_title, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
        .addGap(18, 18, 18)
        .addComponent(jSeparator1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 408, Short.MAX_VALUE)
          .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 408, Short.MAX_VALUE))
        .addContainerGap())
    );

    // Same for height, so the two buttons line up as a pair.
    jPanel1Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {btn_add_feed, btn_del_feed});

    // The content pane holds only jPanel1, stretched both ways, so resizing the frame resizes the
    // panel and, through it, the post list.
    javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
    getContentPane().setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
    );
    layout.setVerticalGroup(
      layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
    );

    // Sizes the frame to the preferred sizes computed by these layouts.
    pack();
  }// </editor-fold>//GEN-END:initComponents

  /**
   * Empty: the URL text is read only when ADD is pressed.
   */
  private void txt_field_urlActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txt_field_urlActionPerformed

  }//GEN-LAST:event_txt_field_urlActionPerformed

  /**
   * Inserts one sites_table row from the name and URL fields. Both values are bound as parameters
   * of a prepared statement, so quotes in the text cannot break the SQL. Empty fields are sent as
   * empty strings. The statement is prepared on the connection behind CRUD.stmt.
   */
  private void btn_add_feedActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btn_add_feedActionPerformed
    try {
      String site_title = this.txt_field_site_title.getText();
      String url = this.txt_field_url.getText();
      Statement stmt = CRUD.stmt;
      PreparedStatement insert = stmt.getConnection().prepareStatement("INSERT INTO sites_table (`site_name`,`feed_url`) VALUES(?,?)");
      insert.setString(1, site_title);
      insert.setString(2, url);
      // executeUpdate returns the number of inserted rows, 1 on success, which decides below
      // whether the list is reloaded.
      int res = insert.executeUpdate();
      insert.close();

      // auto refresh
      if (res > 0) {
        getTheSiteList();
      }

    } catch (SQLException e) {
      // A failed insert shows the SQL error and leaves the list unchanged.
      JOptionPane.showMessageDialog(null, e);
    }
  }//GEN-LAST:event_btn_add_feedActionPerformed

  private void txt_field_site_titleActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txt_field_site_titleActionPerformed

  }//GEN-LAST:event_txt_field_site_titleActionPerformed

  /**
   * Deletes every selected site by the id in hidden column 2, then reloads the list.
   */
  private void btn_del_feedActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btn_del_feedActionPerformed
    try {
      Statement stmt = CRUD.stmt;
      DefaultTableModel dm = (DefaultTableModel) this.tb_titles.getModel();
      // Selected indices are captured before any delete. They are view indices used directly as
      // model indices, which holds while tb_titles has no row sorter.
      int[] rows = this.tb_titles.getSelectedRows();
      // One prepared statement is reused for every row, with only its id parameter changed on each
      // pass.
      PreparedStatement delete = stmt.getConnection().prepareStatement("DELETE FROM sites_table WHERE id=?");

      // getSelectedRowCount equals rows.length here, since the table is not changed until the
      // reload. Selecting rows 0 and 2 runs two deletes with those rows' ids; with nothing
      // selected the loop runs zero times and the list is still reloaded.
      for (int i = 0; i < this.tb_titles.getSelectedRowCount(); i++) {
        delete.setString(1, String.valueOf(dm.getValueAt(rows[i], 2)));
        delete.executeUpdate();
      }
      delete.close();

      // auto - refresh
      getTheSiteList();
    } catch (SQLException e) {
      // If a delete fails partway, the earlier deletes stay done but the list is not reloaded.
      JOptionPane.showMessageDialog(null, e);
    }
  }//GEN-LAST:event_btn_del_feedActionPerformed

  /**
   * A double-click on a site looks up its feed_url by the hidden id and loads that feed into
   * tb_posts; single clicks only change the selection.
   */
  private void tb_titlesMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tb_titlesMouseClicked
    if (evt.getClickCount() == 2) {
      try {
        // The first click of the double-click has already selected the clicked row, so the
        // selection gives the row to read.
        int row = this.tb_titles.getSelectedRow();
        String db_id = this.tb_titles.getValueAt(row, 2).toString();

        Statement stmt = CRUD.stmt;
        PreparedStatement select = stmt.getConnection().prepareStatement("SELECT feed_url FROM sites_table WHERE id=?");
        select.setString(1, db_id);
        // Only the first matching row is read; if none matches, no feed loads and tb_posts keeps
        // its rows.
        ResultSet rst = select.executeQuery();

        if (rst.next()) {
          getTheFeeds(rst.getString("feed_url"));
        }
        // Closing the prepared statement also closes rst, and it happens only after the feed has
        // loaded.
        select.close();
      } catch (SQLException | HeadlessException | IllegalArgumentException | IOException | FeedException ex) {
        // Failures are logged at SEVERE rather than shown to the user.
        Logger.getLogger(MainUi.class.getName()).log(Level.SEVERE, null, ex);
      }
    }

  }//GEN-LAST:event_tb_titlesMouseClicked

  /**
   * A double-click on a post shows its description in a scrolling, read-only dialog titled with
   * the post title, with buttons to open the entry link or to close.
   */
  private void tb_postsMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tb_postsMouseClicked

    if (evt.getClickCount() == 2) {
      DefaultTableModel dm = (DefaultTableModel) this.tb_posts.getModel();
      // Columns 1, 0 and 4 hold the description, title and link, as filled by getTheFeeds.
      // Description and title are never null there, so toString is called directly; the link goes
      // through String.valueOf, which turns null into the text "null".
      String content = dm.getValueAt(this.tb_posts.getSelectedRow(), 1).toString();
      String meta_info = dm.getValueAt(this.tb_posts.getSelectedRow(), 0).toString();
      String link = String.valueOf(dm.getValueAt(this.tb_posts.getSelectedRow(), 4));
      
      JTextArea textArea = new JTextArea(content);
      JScrollPane scrollPane = new JScrollPane(textArea);
      // Word wrapping keeps long descriptions inside the 600-pixel-wide pane, so only vertical
      // scrolling is needed.
      textArea.setLineWrap(true);
      textArea.setWrapStyleWord(true);
      textArea.setEditable(false);
      textArea.setBackground(Color.black);
      textArea.setForeground(Color.green);
      textArea.setFont(new Font("Consolas", Font.BOLD, 14));
      
      scrollPane.setBorder(null);
      scrollPane.setPreferredSize(new Dimension(600, 300));
      // UIManager.put changes defaults for the whole application, so every option pane and panel
      // created after this gets a black background, including the error dialogs elsewhere in this
      // class.
      UIManager.put("OptionPane.background", Color.black);
      UIManager.put("Panel.background", Color.black);
      
      JButton btn_open_browser = new JButton("OPEN IN BROWSER");
      JButton btn_close = new JButton("CLOSE");
      btn_open_browser.setBackground(Color.green);
      btn_open_browser.setForeground(Color.black);
      btn_open_browser.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
      btn_open_browser.setFocusPainted(false);
      btn_close.setBackground(Color.green);
      btn_close.setForeground(Color.black);
      btn_close.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
      btn_close.setFocusPainted(false);
            
      // Custom buttons passed as options do not close the dialog themselves. Each listener
      // therefore disposes the shared root frame that owns a parentless option dialog, which also
      // disposes the dialog.
      btn_open_browser.addActionListener(actionEvent -> {
          JOptionPane.getRootFrame().dispose();
          try {
            // The browser opens after the dialog has closed. An invalid URI, or a desktop without
            // browse support, is only logged.
            Desktop.getDesktop().browse(new URI(link));
          } catch (IOException | URISyntaxException | UnsupportedOperationException ex) {
            Logger.getLogger(MainUi.class.getName()).log(Level.SEVERE, null, ex);
          }
      });
      
      btn_close.addActionListener(actionEvent -> {
          JOptionPane.getRootFrame().dispose();
      });
      
      JButton[] buttons = {btn_open_browser, btn_close};
      // The dialog is modal and blocks until one of the buttons disposes it; the returned option
      // index is not used.
      JOptionPane.showOptionDialog(null, scrollPane, meta_info, JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null, buttons, buttons[0]);
     
    }
  }//GEN-LAST:event_tb_postsMouseClicked

  /**
   * @param args the command line arguments
   */
  public static void main(String args[]) {

    // Second entry point that builds and shows the window on the Swing event thread.
    java.awt.EventQueue.invokeLater(() -> {
      new MainUi().setVisible(true);
    });
  }

  // Variables declaration - do not modify//GEN-BEGIN:variables
  private javax.swing.JButton btn_add_feed;
  private javax.swing.JButton btn_del_feed;
  private javax.swing.JLabel jLabel1;
  private javax.swing.JLabel jLabel2;
  private javax.swing.JLabel jLabel3;
  private javax.swing.JPanel jPanel1;
  private javax.swing.JScrollPane jScrollPane1;
  private javax.swing.JScrollPane jScrollPane2;
  private javax.swing.JSeparator jSeparator1;
  /**
   * Posts of the last loaded feed; hidden column 4 holds each link.
   */
  private javax.swing.JTable tb_posts;
  /**
   * Saved sites; hidden column 2 holds each database id.
   */
  private javax.swing.JTable tb_titles;
  /**
   * Feed name field, read together with the URL field when ADD is pressed.
   */
  private javax.swing.JTextField txt_field_site_title;
  private javax.swing.JTextField txt_field_url;
  // End of variables declaration//GEN-END:variables
}
