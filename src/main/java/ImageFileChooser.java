/*
 * A JFileChooser that, from every constructor, runs init to attach an image preview panel as its
 * accessory and to register a property-change listener built around this chooser.
 */
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileSystemView;

public class ImageFileChooser extends JFileChooser 
{
	ImagePreviewPanel preview;
	
	public ImageFileChooser() 
	{
		super();
		// init runs only after super has built the chooser, because both the preview panel and the
		// listener receive this.
		init();
	}
	
	public ImageFileChooser(File currentDirectory) 
	{
		super(currentDirectory);
		init();
	}
	
	public ImageFileChooser(File currentDirectory, FileSystemView fsv) 
	{    
		super(currentDirectory, fsv);
		init();
	}
	
	public ImageFileChooser(FileSystemView fsv) 
	{
		super(fsv);
		init();
	}
	
	public ImageFileChooser(String currentDirectoryPath) 
	{
		super(currentDirectoryPath);
		init();
	}
	
	public ImageFileChooser(String currentDirectoryPath, FileSystemView fsv) 
	{
		super(currentDirectoryPath, fsv);
		init();
	}
	
	private void init() 
	{
		preview = new ImagePreviewPanel(this);
		setAccessory(preview);
		addPropertyChangeListener(new FileChooserListener(this));
	}
}
