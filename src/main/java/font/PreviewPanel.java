/*
 * Builds the editor's main content: a toolbar across the top, the texture settings panel on the
 * left, a scrollable preview in the middle and the font settings on the right. Four dependencies
 * arrive through injected setters, and each setter calls refreshPanels, which binds the side
 * panels only once all four are present. handle keeps the latest rendered font in currentPreview
 * and schedules updatePreview on the event thread. updatePreview rebuilds the middle grid from
 * that font and the project's text settings. The swatches, mode buttons and text field write their
 * choices into the project and then call updatePreview, so the preview and the selection borders
 * follow the stored settings.
 */
package font;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.font.TextAttribute;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import javax.inject.Inject;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.MatteBorder;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.JXTextField;
import org.jdesktop.swingx.ScrollableSizeHint;
import org.jdesktop.swingx.painter.CheckerboardPainter;
import org.jdesktop.swingx.painter.CompoundPainter;
import org.jdesktop.swingx.painter.GlossPainter;
import org.jdesktop.swingx.painter.MattePainter;
import org.jdesktop.swingx.painter.Painter;

public class PreviewPanel extends JXPanel implements GlyphListener {
	private JXPanel gridPanel;
	private FontPanel fontPanel;
	private TexturePanel texturePanel;
	private JTextField previewText;
	private boolean loadingText;
	private JPanel bitmapButton;
	private JPanel textButton;
	/**
	 * Latest font passed to handle; updatePreview reads it on the event thread and a project load
	 * clears it. The atomic reference lets handle set it from whatever thread calls it.
	 */
	private final AtomicReference<BitmapFont> currentPreview = new AtomicReference<>();
	private JPanel blackSwatch;
	private JPanel whiteSwatch;
	private JPanel transparentSwatch;
	FileMenuController controller;
	/**
	 * Toolbar buttons keyed by label, filled in createToolbarButton; setRegistration looks up
	 * Register here.
	 */
	private Map<String, JXPanel> menuButtons = new HashMap<>();
	ProjectHolder model;
	private EditionManager registration;
	private JXPanel previewArea;
	/**
	 * Package-visible so PreviewResizeListener can hide it when the window is short.
	 */
	JXPanel toolbar;
	private PresetLibrary presetLibrary;

	public PreviewPanel() {
		this.setBackground(Color.WHITE);
		// Sizes are design pixels times the display scale. At scale 2.0 the preferred size is 2560
		// by 1536 and the minimum is 2048 by 1200.
		this.setPreferredSize(new Dimension((int) (1280 * DisplayScale.getScale()), (int) (768 * DisplayScale.getScale())));
		this.setMinimumSize(new Dimension((int) (1024 * DisplayScale.getScale()), (int) (600 * DisplayScale.getScale())));
		this.setBorder(null);

		int sideMinWidth = (int) (280 * DisplayScale.getScale());
		int sideMaxWidth = (int) (300 * DisplayScale.getScale());
		// Side columns take min:preferred:max widths, which at scale 1 read 280px:25%:300px, and
		// the middle column takes the rest. hidemode 3 makes a hidden toolbar give up its row
		// entirely.
		this.setLayout(new MigLayout("fillx, inset 0, gap 0, hidemode 3", "[" + sideMinWidth + "px:25%:" + sideMaxWidth + "px][][" + sideMinWidth + ":25%:" + sideMaxWidth + "px]", "[][grow]"));

		// The toolbar spans all three columns of row 0; row 1 grows to fill the remaining height.
		this.add(this.toolbar = this.createToolbar(), "cell 0 0 3 1,grow");
		this.add(this.texturePanel = new TexturePanel(), "cell 0 1,grow");
		this.add(this.createPreviewArea(), "cell 1 1,grow");
		this.add(this.fontPanel = new FontPanel(), "cell 2 1,grow");

		this.addComponentListener(new PreviewResizeListener(this));
	}

	/**
	 * Each setter stores its dependency and retries refreshPanels, so injection order does not
	 * matter.
	 */
	@Inject
	public void setController(FileMenuController controller) {
		this.controller = controller;
		this.refreshPanels();
	}

	@Inject
	public void setRegistration(EditionManager registration) {
		this.registration = registration;
		// Register is shown only in the free edition. The button already exists because the
		// constructor built the toolbar.
		this.menuButtons.get("Register").setVisible(registration.isFree());
		this.refreshPanels();
	}

	@Inject
	public void setModel(ProjectHolder model) {
		this.model = model;
		// On each load the cached font is dropped, so the previous project's font is not drawn,
		// and the field shows the loaded project's text.
		model.addLoadListener(() -> {
			this.currentPreview.set(null);
			this.loadingText = true;
			this.previewText.setText(model.getProject().getText().getText());
			this.loadingText = false;
		});
		this.refreshPanels();
	}

	@Inject
	public void setPresetLibrary(PresetLibrary presetLibrary) {
		this.presetLibrary = presetLibrary;
		this.refreshPanels();
	}

	/**
	 * Does nothing until registration, model, controller and preset library are all set. After
	 * that, each further setter call binds both side panels again, using the edition value as
	 * their limit.
	 */
	private void refreshPanels() {
		if (this.registration == null || this.model == null || this.controller == null || this.presetLibrary == null) {
			return;
		}

		int limit = this.registration.getEdition();
		this.fontPanel.bind(this.model, limit);
		this.texturePanel.bind(this.model, limit, this.controller, this.presetLibrary);

		// force one empty update of the project
		this.model.updateProject(document -> {});
	}

	/**
	 * A black fill with a translucent white gloss at the top, wrapped in CachingPainter.
	 */
	private Painter<?> createToolbarPainter() {
		GlossPainter glossPainter = new GlossPainter(new Color(1, 1, 1, 0.2f), GlossPainter.GlossPosition.TOP);
		MattePainter matte = new MattePainter(Color.black);
		return CachingPainter.create(new CompoundPainter(matte, glossPainter), 32, true);
	}

	private JXPanel createPreviewArea() {
		this.previewArea = new JXPanel();
		this.previewArea.setBackgroundPainter(this.createPreviewBackground());
		this.previewArea.setLayout(new BorderLayout(0, 0));

		JScrollPane previewScrollPane = new JScrollPane();
		this.previewArea.add(previewScrollPane);
		previewScrollPane.setOpaque(false);
		previewScrollPane.getViewport().setOpaque(false);
		previewScrollPane.setBackground(Color.PINK);
		// The outer border draws only the left and right edges; the inner one adds a fainter top
		// edge.
		previewScrollPane.setBorder(new CompoundBorder(new MatteBorder(0, 2, 0, 2, new Color(170, 170, 170, 80)), new MatteBorder(2, 2, 0, 2, new Color(170, 170, 170, 32))));
		// Measured so the grid insets can keep content clear of the vertical scrollbar.
		int scrollBarSize = (int) previewScrollPane.getVerticalScrollBar().getPreferredSize().getWidth();
		previewScrollPane.setPreferredSize(new Dimension(512, 512));

		this.gridPanel = new ScrollablePanel();
		this.gridPanel.setOpaque(false);
		// Insets are top, left, bottom, right: with a 15 pixel scrollbar this reads 10 15 10 30.
		// The two growing outer columns centre whatever updatePreview places in column 1.
		this.gridPanel.setLayout(new MigLayout("inset 10 " + scrollBarSize + " 10 " + (scrollBarSize * 2) + "", "[grow][][grow]", ""));
		// MINIMUM_STRETCH lets the grid stretch to fill a larger viewport and scroll when its
		// content is bigger.
		this.gridPanel.setScrollableWidthHint(ScrollableSizeHint.MINIMUM_STRETCH);
		this.gridPanel.setScrollableHeightHint(ScrollableSizeHint.MINIMUM_STRETCH);
		this.gridPanel.setBorder(null);

		previewScrollPane.setViewportView(this.gridPanel);

		// Placeholder until the first updatePreview, whose removeAll clears it.
		JXLabel placeholderLabel = new JXLabel();
		this.gridPanel.add(placeholderLabel);

		JXPanel previewButtonArea = new JXPanel();
		previewButtonArea.setBorder(new LineBorder(Color.LIGHT_GRAY));
		previewButtonArea.setBackground(Color.WHITE);
		this.previewArea.add(previewButtonArea, BorderLayout.SOUTH);
		previewButtonArea.setLayout(new MigLayout("inset 5", "[107px][88px][134px,grow,fill][][]", "[28px,grow]"));

		this.bitmapButton = new JPanel();
		// At start, bitmap mode and the transparent swatch are marked selected; updatePreview
		// later sets both from the project.
		this.setSwatchSelected(this.bitmapButton, true);
		previewButtonArea.add(this.bitmapButton, "cell 0 0,alignx left,aligny top");
		JLabel previewBitmapLabel = new JLabel("Preview bitmap");
		this.bitmapButton.add(previewBitmapLabel);

		this.textButton = new JPanel();
		this.setSwatchSelected(this.textButton, false);
		previewButtonArea.add(this.textButton, "cell 1 0,alignx left,aligny top");
		JLabel previewTextLabel = new JLabel("Preview text");
		this.textButton.add(previewTextLabel);

		this.previewText = new JXTextField("The quick brown fox...");
		previewButtonArea.add(this.previewText, "cell 2 0,alignx left,aligny top");
		this.previewText.setColumns(10);

		this.transparentSwatch = new JPanel();
		this.setSwatchSelected(this.transparentSwatch, true);
		previewButtonArea.add(this.transparentSwatch, "cell 3 0,grow");

		// Four spaces give the label a small area for the checkerboard to fill.
		JXLabel transparentSwatchLabel = new JXLabel("    ");
		transparentSwatchLabel.setBorder(new LineBorder(Color.lightGray));
		CheckerboardPainter checkerboardPainter = new CheckerboardPainter(Color.darkGray, Color.white);
		checkerboardPainter.setSquareSize(4);
		transparentSwatchLabel.setBackgroundPainter(checkerboardPainter);
		this.transparentSwatch.add(transparentSwatchLabel);
		this.transparentSwatch.addMouseListener(new TransparentSwatchListener(this));

		this.whiteSwatch = new JPanel();
		this.setSwatchSelected(this.whiteSwatch, false);
		previewButtonArea.add(this.whiteSwatch, "cell 4 0,grow");

		JXLabel whiteSwatchLabel = new JXLabel("    ");
		whiteSwatchLabel.setBorder(new LineBorder(Color.lightGray));
		whiteSwatchLabel.setBackgroundPainter(new MattePainter(Color.white));
		this.whiteSwatch.add(whiteSwatchLabel);
		this.whiteSwatch.addMouseListener(new WhiteSwatchListener(this));

		this.blackSwatch = new JPanel();
		this.setSwatchSelected(this.blackSwatch, false);
		previewButtonArea.add(this.blackSwatch, "cell 4 0,grow");

		JXLabel blackSwatchLabel = new JXLabel("    ");
		blackSwatchLabel.setBorder(new LineBorder(Color.lightGray));
		blackSwatchLabel.setBackgroundPainter(new MattePainter(Color.black));
		this.blackSwatch.add(blackSwatchLabel);
		this.blackSwatch.addMouseListener(new BlackSwatchListener(this));

		// The mode buttons, like the swatches, change the project through their listeners.
		this.bitmapButton.addMouseListener(new BitmapModeClickListener(this));
		this.textButton.addMouseListener(new TextModeClickListener(this));
		this.previewText.getDocument().addDocumentListener(new DocumentChangeListener(this));

		return this.previewArea;
	}

	private Painter<?> createPreviewBackground() {
		return new MattePainter(Color.DARK_GRAY);
	}

	private JXPanel createToolbar() {
		JXPanel toolbarPanel = new JXPanel();
		toolbarPanel.setBackground(Color.BLACK);
		toolbarPanel.setBackgroundPainter(this.createToolbarPainter());
		toolbarPanel.setLayout(new MigLayout("gap " + (int) (20 * DisplayScale.getScale()) + " 0", "[][][][][grow][][]", "[" + (int) (38 * DisplayScale.getScale()) + "px,grow][]"));

		// The icon strings are glyphs of the symbol font set in createToolbarButton. The empty
		// growing column 4 pushes Register and Help to the right edge.
		toolbarPanel.add(this.createToolbarButton("New", "\uF1AE"), "cell 0 0");
		toolbarPanel.add(this.createToolbarButton("Open", "\uF115"), "cell 1 0");
		toolbarPanel.add(this.createToolbarButton("Save", "\uF0C7"), "cell 2 0");
		toolbarPanel.add(this.createToolbarButton("Export", "\uF085"), "cell 3 0");
		toolbarPanel.add(this.createToolbarButton("Register", "\uF199"), "cell 5 0");
		toolbarPanel.add(this.createToolbarButton("Help", "\uF059"), "cell 6 0");

		return toolbarPanel;
	}

	/**
	 * Builds an icon-over-label button, registers it in menuButtons under its name, and leaves
	 * hover and click handling to LabelHoverListener.
	 */
	private JPanel createToolbarButton(String name, String iconText) {
		JXPanel panel = new JXPanel();
		this.menuButtons.put(name, panel);
		panel.setOpaque(false);
		panel.setCursor(new Cursor(java.awt.Cursor.HAND_CURSOR));
		panel.setLayout(new MigLayout("inset 0", "[" + (int) (46 * DisplayScale.getScale()) + "px,fill]", "[" + (int) (38 * DisplayScale.getScale()) + "px][]"));

		JXLabel iconLabel = new JXLabel();
		iconLabel.setHorizontalAlignment(SwingConstants.CENTER);
		panel.add(iconLabel, "cell 0 0");
		iconLabel.setForeground(Color.lightGray);
		iconLabel.setText(iconText);
		// The icon size scales with the display: 42 points at scale 1, 84 at scale 2.
		iconLabel.setFont(new Font("FontAwesome", Font.PLAIN, (int) (42 * DisplayScale.getScale())));

		JLabel label = new JLabel(name);
		label.setHorizontalAlignment(SwingConstants.CENTER);
		label.setForeground(Color.lightGray);
		panel.add(label, "cell 0 1");

		panel.addMouseListener(new LabelHoverListener(this, iconLabel, label, name));
		return panel;
	}

	/**
	 * Stores the newest font and queues a redraw on the event thread. If several fonts arrive
	 * before it runs, each queued redraw reads whichever is newest.
	 */
	@Override
	public void handle(BitmapFont bitmapFont) {
		this.currentPreview.set(bitmapFont);

		SwingUtilities.invokeLater(this::updatePreview);
	}

	/**
	 * Rebuilds the grid from scratch on each call, placing content in column 1 and counting rows
	 * with gridY.
	 */
	final void updatePreview() {
		this.gridPanel.removeAll();
		int index = 0;
		int gridY = 0;

		TextContent content = this.model.getProject().getText();

		Color color = content.getColor();
		// Swatch borders follow the stored color. A color matching none of the three, such as red,
		// leaves all three unselected, and transparent must be exactly 0,0,0,0.
		this.setSwatchSelected(this.whiteSwatch, color.equals(Color.white));
		this.setSwatchSelected(this.blackSwatch, color.equals(Color.black));
		this.setSwatchSelected(this.transparentSwatch, color.equals(new Color(0, 0, 0, 0)));

		ContentType type = content.getType();
		this.setSwatchSelected(this.textButton, type == ContentType.TEXT);
		this.setSwatchSelected(this.bitmapButton, type == ContentType.BITMAP);

		// With no font yet, the grid stays empty and only the selection borders change.
		BitmapFont bitmapFont = this.currentPreview.get();
		if (bitmapFont != null) {
			if (type == ContentType.BITMAP) {
				// Each page adds two rows, a caption and the image. Two 512 by 512 pages fill rows
				// 0 to 3, with captions Bitmap 1: 512x512 and Bitmap 2: 512x512.
				for (BufferedImage page : bitmapFont.getPages()) {
					JXLabel pageLabel = new JXLabel("Bitmap " + (index + 1) + ": " + page.getWidth() + "x" + page.getHeight());
					pageLabel.setForeground(Color.white);
					pageLabel.setFont(pageLabel.getFont().deriveFont(Font.BOLD));
					this.gridPanel.add(pageLabel, "cell 1 " + (gridY++));
					this.gridPanel.add(this.createImageThumbnail(color, page), "cell 1 " + (gridY++));

					index++;
				}
			} else {
				// Any type other than BITMAP renders the preview string with the current font and
				// adds an export link below the image.
				TextRenderer2 renderer = new TextRenderer2(true, true, null);
				String previewString = this.getPreviewText();
				RenderedText rendered = renderer.render(previewString, bitmapFont);

				this.gridPanel.add(this.createImageThumbnail(color, rendered.getImage()), "cell 1 " + (gridY++));

				JXLabel exportLabel = new JXLabel("Export preview...");
				Map<TextAttribute, Object> attributes = new HashMap<>();
				attributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
				attributes.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
				exportLabel.setFont(exportLabel.getFont().deriveFont(attributes));
				exportLabel.setForeground(Color.white);
				exportLabel.setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.HAND_CURSOR));
				this.gridPanel.add(exportLabel, "cell 1 " + (gridY++));
				// The listener receives exactly the string rendered above.
				exportLabel.addMouseListener(new PresetClickListener(this, previewString));
			}
		}

		// validate lays out the newly added children after removeAll; repaint then redraws the
		// area.
		this.previewArea.validate();
		this.previewArea.repaint();
	}

	/**
	 * An empty project text falls back to a fixed sample sentence, so the text preview never
	 * renders an empty string.
	 */
	private String getPreviewText() {
		String text = this.model.getProject().getText().getText();
		if (text.isEmpty()) {
			text = "The quick brown fox jumped over the lazy dog.";
		}
		return text;
	}

	private JXLabel createImageThumbnail(Color color, BufferedImage image) {
		JXLabel thumbnailLabel = new JXLabel(new ImageIcon(image));
		thumbnailLabel.setBorder(BorderFactory.createLineBorder(Color.black));
		// A fully transparent color shows a light checkerboard behind the image; any other color
		// fills the background with that color. setOpaque(true) is needed for the painter to draw.
		if (color.getAlpha() == 0) {
			thumbnailLabel.setBackgroundPainter(new CheckerboardPainter(new Color(233, 233, 233), Color.white));
		} else {
			thumbnailLabel.setBackgroundPainter(new MattePainter(color));
		}
		thumbnailLabel.setOpaque(true);

		return thumbnailLabel;
	}

	/**
	 * A selected swatch gets a near-black rounded border and a pale blue fill; an unselected one
	 * blends into the white bar.
	 */
	private void setSwatchSelected(JPanel swatchPanel, boolean selected) {
		if (selected) {
			swatchPanel.setBorder(new LineBorder(new Color(10, 10, 10), 1, true));
			swatchPanel.setBackground(new Color(232, 234, 246));
		} else {
			swatchPanel.setBorder(new LineBorder(Color.white, 1, true));
			swatchPanel.setBackground(Color.white);
		}
	}

	/**
	 * Copies the field text into the project and switches to text mode, so typing leaves bitmap
	 * view. It returns early while a load sets the field, or when the text already matches the
	 * project, so no project update is made.
	 */
	final void applyTextEdit() {
		String text = this.previewText.getText();

		if (this.loadingText || text.equals(this.model.getProject().getText().getText())) {
			return;
		}

		this.model.updateProject(document -> {
			document.getText().setType(ContentType.TEXT);
			document.getText().setText(text);
		});

		this.updatePreview();
	}
}
