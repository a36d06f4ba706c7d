/*
 * Creates a CRUD object, then builds and shows the main window.
 */
package alsaro;

public class Main {

    public static void main(String[] args) {
        
        CRUD db_init = new CRUD();
        
        MainUi ui = new MainUi();
        ui.setVisible(true);
        
    }
}
