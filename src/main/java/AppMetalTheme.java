import javax.swing.plaf.metal.DefaultMetalTheme;

//-------------------------------------------------------------------------------------------------
// Application theme
//-------------------------------------------------------------------------------------------------
public class AppMetalTheme extends DefaultMetalTheme
{

}
