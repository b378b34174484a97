package NorroLix;

/**
 * The constant tables of the bar game, read by GameState (which implements this interface):
 * animation frames and delays, scene positions, customer types and tastes, prices, durations,
 * incomes and thresholds. Durations are in days (a day is ticksPerDay ticks), incomes are per tick.
 * All are int tables; markFlags is the only one whose entries change at run time.
 */
public interface AnimFrames {
	// ---- Scene animation: crowd, band, bar counter and bartender (one shared timer)
	/** Frame delay in paints per animIndex (0 none, 1-5 guests, 6-13 days) */
	int[] FRAME_DELAYS = { 4, 3, 3, 4, 3, 4, 3, 4, 3, 3, 4, 3, 4, 3 };
	/** Crowd frame offset 0/1 (dayImages pairs, bar frames 27/33), stepped by crowdAnimIndex */
	int[] crowdFrames = { 0, 1, 0, 1, 1, 0 };
	/** Barman body frame (0..2, dayImages[1 + v]), stepped by bodyIndex */
	int[] barmanFrames = { 0, 0, 1, 1, 2, 2, 1, 1 };
	/** Dancers {x, y} in scene px (BOTTOM|LEFT): rows 0-4 front row, rows 5-9 back row */
	int[][] DANCER_POSITIONS = {
		{ 70, 170 }, { 100, 178 }, { 130, 174 }, { 160, 180 }, { 190, 172 }, { 80, 120 },
		{ 105, 116 }, { 130, 122 }, { 155, 116 }, { 180, 122 }
	};
	/** Bartender pose (bartenderImages 0..7), forward then back to index 24; 5 and 6 toss */
	int[] BARTENDER_FRAMES = {
		0, 0, 1, 1, 2, 2, 1, 1, 0, 0, 3, 3, 4, 4, 3, 3, 0, 0, 7, 7, 0, 0, 1, 1, 5, 5, 6, 6, 5, 5, 6,
		6, 5, 5, 6, 6, 5, 5, 6, 6, 5, 5, 0, 0
	};
	/** Tossed bottle frame (bartenderImages 8+v or 15-v, x shift v*3/2); the y paths meet at step 9 */
	int[] TOSS_FRAMES = { 0, 1, 2, 3, 4, 5, 6, 7, 7, 7, 6, 5, 4, 3, 2, 1, 0, 0 };

	// ---- Scene decorations (drawn every paint)
	/** 1 shows the blinking hat overlay tvImages[1] in that paint */
	int[] HAT_BLINK = { 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0 };
	/** Bar girl idle frame (barGirlFrames 0..2; 3 and 4 are the fixed poses) */
	int[] SPRITE_FRAMES = { 0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2, 1, 1, 1, 1 };
	/** Bar girl card frame (cardImages 0/1) */
	int[] CARD_FRAMES = { 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1 };
	/** Guard frame (guardImages 0/1); shares guardFrame with fightFrames, so it is as long as fightFrames */
	int[] GUARD_FRAMES = { 0, 0, 0, 0, 1, 1, 1, 1 };
	/** Fight frame (fightImages 0/1); each full pass in stage 0 costs 1 experience (801 paints: 100) */
	int[] fightFrames = { 0, 0, 1, 1, 0, 0, 1, 1 };
	/** Guest effect frame (guestEffectImages 0..2), stepped on the shared animTimer */
	int[] EFFECT_FRAMES = { 0, 1, 2, 1 };
	/** Guest effect {x, y} in scene px (BOTTOM|LEFT) for guest items 0-4 */
	int[][] EFFECT_POSITIONS = {
		{ 118, 96 }, { 122, 100 }, { 116, 94 }, { 120, 98 }, { 124, 102 }
	};
	/** Diagonal shift (px, +x -y) of the sound box lids, stepped by boxFrame */
	int[] BOX_SHIFT = { 0, 1, 2, 3, 2, 1 };
	/** Bob (px, y) of both sound boxes and lids, read with boxFrame (as long as BOX_SHIFT) */
	int[] BOX_BOB = { 0, 1, 0, -1, 0, 1 };
	/** Bulb image (0 off, 1 on) of the 5-, 12- and 5-bulb strings in scenes 1/3/5, one row per string */
	int[][] LIGHT_FRAMES = {
		{ 0, 1, 0, 1, 1, 1, 0, 0 }, { 1, 0, 1, 0, 1, 1, 0, 0 }, { 0, 1, 0, 1, 1, 1, 0, 0 }
	};
	/** Floor tile image (guestStageImages 0..3) in scenes 2/4/6 while an item runs */
	int[] WAVE_FRAMES = { 0, 1, 2, 3, 2, 1 };
	/** Light state: -1 buttons off, 0..2 barrelFrames[1 + v]; above 0 also the lit counter icon */
	int[] COUNTER_STATES = { 0, 1, 2, 1, 0, -1, -1, 0, 2, 2 };
	/** Lit buttons per pass of COUNTER_STATES: 0 even, 1 odd, 2 all */
	int[] BUTTON_PATTERN = { 0, 1, 0, 1, 2, 2 };
	/** Banner image (bannerImages 5 + 4v, v 0/1) while the payout banner animates */
	int[] BANNER_FRAMES = { 0, 0, 1, 1 };

	// ---- Customers and seats
	/** Order in which the 18 customer slots fill as the level rises (each slot 0..17 once) */
	int[] customerOrder = { 0, 5, 1, 7, 2, 8, 3, 9, 4, 10, 6, 11, 12, 13, 14, 15, 16, 17 };
	/** Type (drawPerson id 0..10) of each customer in the counter rotation, indexed by currentCustomer */
	int[] customerTypes = { 6, 0, 7, 1, 8, 2, 9, 3, 10, 4, 6, 5, 7, 0, 8, 1 };
	/** Per rotation entry: 0 shows /doorPeople/cxjp.png in the order bubble (loadComputerBeer) */
	int[] computerFrame = { 1, 1, 0, 1, 1, 1, 1, 0, 1, 1, 1, 1, 1, 0, 1, 1 };
	/** First-choice drink kind (1..7) of each customer type; named in the order text */
	int[][] typeFirst = {
		{ 2 }, { 1 }, { 4 }, { 5 }, { 6 }, { 3 }, { 1 }, { 3 }, { 2 }, { 7 }, { 5 }
	};
	/** Three other accepted drink kinds (1..7) of each customer type; kind 3 fits every type (tutorial) */
	int[][] typeOthers = {
		{ 1, 3, 5 }, { 2, 3, 4 }, { 1, 3, 6 }, { 3, 6, 7 }, { 3, 5, 7 }, { 1, 2, 4 }, { 2, 3, 4 },
		{ 1, 2, 5 }, { 1, 3, 4 }, { 3, 5, 6 }, { 2, 3, 6 }
	};
	/** Table seats 5-12 {x, y} in scene px (BOTTOM|LEFT); rows 0-4 also place standing customers 13-17 */
	int[][] seatPositions = {
		{ 92, 150 }, { 140, 170 }, { 104, 196 }, { 150, 122 }, { 190, 146 }, { 64, 182 },
		{ 178, 198 }, { 122, 132 }
	};
	/** Standing figure frame (0..2 of a triple); its length is the peopleFrame cycle */
	int[] standFrame = { 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1, 1 };
	/** Seated single and business-pair frame (0..2), read with peopleFrame */
	int[] sitFrame = { 0, 0, 0, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1, 1, 0, 0, 0 };
	/** Standing business pair and singles 2/4 frame (0..2), read with peopleFrame */
	int[] chairFrame = { 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0 };
	/** Single slot 9 frame (0..2), read with peopleFrame */
	int[] specialFrame = { 1, 1, 1, 2, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 1, 1, 1 };
	/** Seated meeting group frame (0..2), read with peopleFrame */
	int[] meetSitFrame = { 2, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1 };
	/** Standing office group frame (0..2), read with peopleFrame */
	int[] officeFrames = { 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1, 1, 0, 0 };
	/** Seated office group frame (0..2), read with peopleFrame */
	int[] officeSitFrames = {
		0, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0
	};
	/** Worker group frame (0..2), read with peopleFrame */
	int[] workerFrames = { 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 1, 1 };
	/** Sport group and standing couple frame (0..2), read with peopleFrame */
	int[] sportFrames = { 1, 2, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1 };
	/** Sport group side figures frame (0..2), read with peopleFrame */
	int[] sportSideFrames = {
		2, 2, 2, 2, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2, 2
	};
	/** Seated couple frame (0..2), read with peopleFrame */
	int[] coupleSitFrames = {
		2, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2
	};
	/** Tutorial highlight of the centre bottle: 0 bottle 2, 6 its highlighted copy bottleFrames[8] */
	int[] beerCycle = { 0, 0, 0, 6, 6, 6 };
	/** Seat mark per customer slot (0..17), written at run time: 0 shows the mark, -1 none */
	int[] markFlags = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
	/** Customer types (0..10) that each guest item 0-4 draws; their seats get the mark */
	int[][] animTargets = { { 6, 7, 0 }, { 8, 1, 2 }, { 9, 3, 5 }, { 10, 4 }, { 6, 8, 10, 5 } };
	/** Customer types (0..10) counted per group in pickMode (at most 5 rows) */
	int[][] customerGroups = { { 6, 7, 0 }, { 8, 1, 2 }, { 9, 3, 5 }, { 10, 4 }, { 6, 8, 10, 5 } };
	/** Phone frame (phoneImages v and 2 + v, v 0/1), played once and held on the last entry */
	int[] phoneFrames = { 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0 };

	// ---- Economy: levels, stock and serving (columns are the level 0..10 from thresholds)
	/** experience milestones (ascending): the 11 goals of menu 2 and mode 1, and the level bounds */
	int[] thresholds = { 100, 400, 900, 1600, 2500, 3600, 5000, 6500, 8500, 11000, 14000 };
	/** Coins paid by the phone banner of milestones 0, 2, 4, 6 and 8 */
	int[] phoneRewards = { 1000, 1500, 2000, 3000, 5000 };
	/** Coins added every tick at each level */
	int[] LEVEL_INCOME = { 10, 15, 20, 25, 30, 40, 50, 60, 70, 85, 100 };
	/** Income per tick by scene group (1/3/5, 2/4/6, 7-9) and week in the scene (0..7) */
	int[][] MOOD_GAINS = {
		{ 4, 4, 4, 3, 3, 2, 1, 0 }, { 5, 5, 4, 4, 3, 3, 2, 0 }, { 6, 6, 6, 5, 5, 4, 3, 1 }
	};
	/** Bottles per purchase of drink kinds 1-7; kind 7 (the last) comes with the bartender and is not sold */
	int[] ITEM_AMOUNTS = { 20, 20, 20, 15, 12, 10, 0 };
	/** Coins per purchase of drink kinds 1-7 (kind 7 not sold) */
	int[] ITEM_PRICES = { 400, 600, 800, 900, 1200, 1500, 0 };
	/** Bottles of kind 1 used per serve: row 0 first choice, row 1 other choice */
	int[][] costA = { { 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4 }, { 1, 1, 1, 1, 2, 2, 2, 2, 3, 3, 3 } };
	/** Bottles of kind 2 used per serve: row 0 first choice, row 1 other choice */
	int[][] costB = { { 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4 }, { 1, 1, 1, 1, 2, 2, 2, 2, 3, 3, 3 } };
	/** Bottles of kind 3 used per serve: row 0 first choice, row 1 other choice */
	int[][] costC = { { 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4 }, { 1, 1, 1, 1, 2, 2, 2, 2, 3, 3, 3 } };
	/** Bottles of kind 4 used per serve: row 0 first choice, row 1 other choice */
	int[][] costD = { { 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4 }, { 1, 1, 1, 1, 2, 2, 2, 2, 3, 3, 3 } };
	/** Bottles of kind 5 used per serve: row 0 first choice, row 1 other choice */
	int[][] costE = { { 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4 }, { 1, 1, 1, 1, 2, 2, 2, 2, 3, 3, 3 } };
	/** Bottles of kind 6 used per serve: row 0 first choice, row 1 other choice */
	int[][] costF = { { 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4 }, { 1, 1, 1, 1, 2, 2, 2, 2, 3, 3, 3 } };
	/** Coins paid for a kind-1 serve: row 0 first choice, row 1 other choice */
	int[][] serveCoinsA = {
		{ 150, 180, 210, 240, 270, 300, 330, 360, 390, 420, 450 },
		{ 90, 110, 130, 140, 160, 180, 200, 220, 230, 250, 270 }
	};
	/** Coins paid for a kind-2 serve: row 0 first choice, row 1 other choice */
	int[][] serveCoinsB = {
		{ 220, 260, 310, 350, 400, 440, 480, 530, 570, 620, 660 },
		{ 130, 160, 190, 210, 240, 260, 290, 320, 340, 370, 400 }
	};
	/** Coins paid for a kind-3 serve: row 0 first choice, row 1 other choice */
	int[][] serveCoinsC = {
		{ 300, 360, 420, 480, 540, 600, 660, 720, 780, 840, 900 },
		{ 180, 220, 250, 290, 320, 360, 400, 430, 470, 500, 540 }
	};
	/** Coins paid for a kind-4 serve: row 0 first choice, row 1 other choice */
	int[][] serveCoinsD = {
		{ 400, 480, 560, 640, 720, 800, 880, 960, 1040, 1120, 1200 },
		{ 240, 290, 340, 380, 430, 480, 530, 580, 620, 670, 720 }
	};
	/** Coins paid for a kind-5 serve: row 0 first choice, row 1 other choice */
	int[][] serveCoinsE = {
		{ 550, 660, 770, 880, 990, 1100, 1210, 1320, 1430, 1540, 1650 },
		{ 330, 400, 460, 530, 590, 660, 730, 790, 860, 920, 990 }
	};
	/** Coins paid for a kind-6 serve: row 0 first choice, row 1 other choice */
	int[][] serveCoinsF = {
		{ 700, 840, 980, 1120, 1260, 1400, 1540, 1680, 1820, 1960, 2100 },
		{ 420, 500, 590, 670, 760, 840, 920, 1010, 1090, 1180, 1260 }
	};
	/** Coins paid for a kind-7 serve: row 0 first choice, row 1 other choice */
	int[][] serveCoinsG = {
		{ 900, 1080, 1260, 1440, 1620, 1800, 1980, 2160, 2340, 2520, 2700 },
		{ 540, 650, 760, 860, 970, 1080, 1190, 1300, 1400, 1510, 1620 }
	};
	/** experience gained by an accepted serve: row 0 first choice, row 1 other choice */
	int[][] serveExperience = {
		{ 60, 70, 80, 90, 100, 110, 120, 135, 150, 170, 200 },
		{ 30, 35, 40, 45, 50, 55, 60, 70, 75, 85, 100 }
	};
	/** experience change of a refused drink: row 0 normally, row 1 in mode 2 during the first deal */
	int[][] refusalExperience = {
		{ -10, -10, -12, -12, -15, -15, -18, -20, -22, -25, -30 },
		{ -20, -20, -25, -25, -30, -30, -35, -40, -45, -50, -60 }
	};

	// ---- Shop prices in coins (row = carousel entry)
	/** Scenes 1-9 (menu 4) */
	int[] SCENE_PRICES = { 5000, 8000, 12000, 15000, 18000, 22000, 28000, 35000, 45000 };
	/** Guard and bartender (menu 5); the guard is an SMS unlock and costs no coins */
	int[] STAFF_PRICES = { 0, 2000 };
	/** Bonuses 0-2 (menu 6) */
	int[] bonusPrices = { 1500, 2500, 4000 };
	/** Special days 0-7 (menu 7) */
	int[] DAY_PRICES = { 3000, 3500, 4000, 5000, 6000, 7000, 8000, 10000 };
	/** Guests 0-4 (menu 8) */
	int[] GUEST_PRICES = { 4000, 5000, 6000, 7000, 8000 };

	// ---- Running items, bonuses and staff: durations in days (x ticksPerDay ticks) and income per tick
	/** Days an item runs: guests 0-4, days 5-12, days 13-16 on their own date */
	int[] ITEM_DURATIONS = { 10, 10, 12, 12, 15, 5, 5, 5, 5, 6, 6, 7, 8, 5, 5, 5, 5 };
	/** Income per tick of item i in mode m (row i*2 + m-1), column levelIndex 0 (best) to 2 */
	int[][] ITEM_EFFECTS = {
		{ 8, 6, 4 }, { 7, 5, 3 }, // guest 0
		{ 9, 7, 5 }, { 8, 6, 4 }, // guest 1
		{ 10, 8, 6 }, { 9, 7, 5 }, // guest 2
		{ 11, 9, 7 }, { 10, 8, 6 }, // guest 3
		{ 12, 10, 8 }, { 11, 9, 7 }, // guest 4
		{ 6, 5, 4 }, { 5, 4, 3 }, // day 0
		{ 6, 5, 4 }, { 5, 4, 3 }, // day 1
		{ 7, 6, 5 }, { 6, 5, 4 }, // day 2
		{ 7, 6, 5 }, { 6, 5, 4 }, // day 3
		{ 8, 7, 6 }, { 7, 6, 5 }, // day 4
		{ 8, 7, 6 }, { 7, 6, 5 }, // day 5
		{ 9, 8, 7 }, { 8, 7, 6 }, // day 6
		{ 9, 8, 7 }, { 8, 7, 6 }, // day 7
		{ 14, 12, 10 }, { 13, 11, 9 }, // day 0 on its date
		{ 14, 12, 10 }, { 13, 11, 9 }, // day 1 on its date
		{ 14, 12, 10 }, { 13, 11, 9 }, // day 2 on its date
		{ 14, 12, 10 }, { 13, 11, 9 } // day 3 on its date
	};
	/** Days bonuses 0-2 run */
	int[] BONUS_DURATIONS = { 5, 7, 10 };
	/** Income per tick of bonuses 0-2 */
	int[] BONUS_EFFECTS = { 4, 6, 8 };
	/** Days the guard (0) and the bartender (1) stay */
	int[] STAFF_DURATIONS = { 20, 15 };
	/** experience income per tick of the guard and the bartender */
	int[] STAFF_EFFECTS = { 2, 4 };

	// ---- Mode 2 deals: locks, their durations (days) and the income share taken
	/** Percent of the locked income taken per tick: [0] in months 12 and 1, [1] otherwise */
	int[] DEAL_PERCENTS = { 30, 20 };
	/** Announced experience steps, in hundreds (ascending); one MyGame.game2Human text each */
	int[] HUMAN_THRESHOLDS = { 30, 60, 100, 150, 200 };
	/** Days the staff lock runs ([1] bartender); also the length of the countdown bars */
	int[] flagDurations = { 10, 10 };
	/** Locked income of the staff lock ([1] bartender) */
	int[] flagModifiers = { 0, 6 };
	/** Days the guest/day lock runs ([0]) */
	int[] lockDurations = { 10 };
	/** Guests or days locked at once, by quarter of the year */
	int[] lockCounts = { 1, 2, 2, 3 };
	/** Locked income of the guest/day lock: row posA*2 + mode-1 (posA 0..5), column levelIndex */
	int[][] lockModifiers = {
		{ 6, 5, 4 }, { 8, 6, 4 }, // posA 0
		{ 7, 6, 5 }, { 9, 7, 5 }, // posA 1
		{ 8, 7, 6 }, { 10, 8, 6 }, // posA 2
		{ 9, 8, 7 }, { 11, 9, 7 }, // posA 3
		{ 10, 9, 8 }, { 12, 10, 8 }, // posA 4
		{ 11, 10, 9 }, { 13, 11, 9 } // posA 5
	};
	/** Days the bonus icon locks run ([0]); equal to flagDurations[1], whose value the bars use */
	int[] barDurations = { 10 };
	/** Locked income of the bonus icons L, N and W */
	int[] barModifiers = { 4, 5, 6 };
	/** experience gain per quarter (months 3, 6, 9, 12) that earns the good-luck reward */
	int[] goodThresholds = { 2000, 2200, 2400, 2600 };

	// ---- Events, month review and time away
	/** experience (ascending) above which events 0-7 come (power cut, good, good, device, steal, ...);
	 * none equals a value of thresholds, nor does the last plus a multiple of 1000, or an event's
	 * banner would take the place of a phone milestone's in the same tick */
	int[] eventThresholds = { 600, 1500, 3000, 3500, 5500, 7000, 8000, 10500 };
	/** Power cut frame: >0 clear, 0 black, -1 lights, -2/-3/-4 even/odd/all lights flash; [1] >= 0 */
	int[] powerCutFrames = {
		1, 1, 0, 0, 0, 0, 0, 0, -1, -1, -1, -1, -1, -1, -1, -1, -2, -2, -2, -2, -2, -2, -2, -2, -3,
		-3, -3, -3, -3, -3, -3, -3, -2, -2, -2, -2, -2, -2, -2, -2, -3, -3, -3, -3, -3, -3, -3, -3,
		-4, -4, -4, -4, -4, -4, -4, -4, -1, -1, -1, -1, 0, 0, 0, 0
	};
	/** The ten power-cut lights {x, y} on the 240x320 screen (BOTTOM|LEFT) */
	int[][] lightPositions = {
		{ 12, 110 }, { 34, 150 }, { 56, 110 }, { 78, 150 }, { 100, 110 }, { 122, 150 },
		{ 144, 110 }, { 166, 150 }, { 188, 110 }, { 210, 150 }
	};
	/** A month's experience gain that the month review rates as met (120% of it the best), per levelValue (only 0 is used) */
	int[] scoreLimits = { 300 };
	/** Hours away (ascending) that give time levels 0-7; the last is a sentinel */
	int[] hourThresholds = { 2, 4, 8, 12, 24, 48, 72, Integer.MAX_VALUE };
	/** Percent of experience lost for time levels 1-7 */
	int[] decayRates = { 5, 10, 15, 20, 25, 30, 40 };
	/** Worn scene, first layer {x, y} in scene px: entries 0-2 image 0, the others image 1 */
	int[][] oldDecorPositions = { { 24, 70 }, { 96, 46 }, { 196, 58 }, { 60, 160 }, { 150, 190 } };
	/** Worn scene, second layer {x, y} in scene px */
	int[][] oldItemPositions = { { 40, 200 }, { 120, 150 }, { 210, 180 } };
	/** Worn scene, third layer {x, y} in scene px */
	int[][] oldPropPositions = { { 80, 110 }, { 176, 124 } };

	// ---- Panel and dialog slides
	/** Panel y offset per slide step (x screenHeight/75 in menus, /128 in the drink list), 0 at rest */
	int[] SLIDE_OFFSETS = { 75, 56, 40, 27, 16, 8, 2, -2, -3, -1, 0 };
	/** Dialog box y offset (px) per slide step, from hidden to fully shown */
	int[] dialogOffsets = { 48, 36, 26, 18, 11, 6, 3, 1, 0 };

	// ---- Mini-games
	/** Cards per round of game 1 (1..6); its length is the number of rounds */
	int[] CARD_COUNTS = { 2, 3, 3, 4, 4, 5, 5, 6 };
	/** Milliseconds the cards of each game-1 round stay face up */
	int[] ROUND_TIMES = { 3000, 3000, 2800, 2800, 2600, 2500, 2400, 2200 };
	/** Blink phase 0/1 (game-1 frame and cursor, shelf panel); as long as PULSE_OFFSETS (shared index) */
	int[] BLINK_FRAMES = { 0, 0, 0, 0, 1, 1, 1, 1 };
	/** Game-1 miss frame (images 20 + v, v 0..2), one entry per card drawn */
	int[] MISS_FRAMES = {
		0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2, 0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2, 0, 0, 0, 0, 1, 1, 1,
		1, 2, 2, 2, 2
	};
	/** Game-2 steps between the last drop and the payout (only its length counts) */
	int[] SERVE_FRAMES = { 0, 0, 1, 1, 2, 2, 1, 1 };
	/** Game-2 full glass pulse 0/1 (image 14 + v, moved v px); as long as BLINK_FRAMES (shared index) */
	int[] PULSE_OFFSETS = { 0, 0, 0, 0, 1, 1, 1, 1 };
	/** Game-2 x shake (px) of a served customer before it drops; 27 paints outlast the 1500 ms wait */
	int[] FALL_SHAKE = {
		0, 1, 2, 1, 0, -1, -2, -1, 0, 1, 2, 1, 0, -1, -2, -1, 0, 1, 2, 1, 0, -1, -2, -1, 0, 1, 0, -1
	};
	/** Game-2 drink colours {r, g, b} of drinks 0-7 */
	int[][] DRINK_COLORS = {
		{ 250, 210, 40 }, { 200, 40, 40 }, { 60, 160, 60 }, { 70, 110, 220 }, { 240, 140, 30 },
		{ 160, 70, 190 }, { 240, 240, 230 }, { 120, 70, 30 }
	};
	/** Rectangles in each of the four glass layers */
	int[] LAYER_RECT_COUNTS = { 2, 2, 2, 2 };
	/** Glass layer rectangles {dx, dy, w, h} in px, bottom layer first, in LAYER_RECT_COUNTS runs */
	int[][] LAYER_RECTS = {
		{ 10, 50, 20, 5 }, { 9, 45, 22, 5 }, { 8, 40, 24, 5 }, { 8, 35, 24, 5 }, { 7, 30, 26, 5 },
		{ 7, 25, 26, 5 }, { 6, 20, 28, 5 }, { 6, 15, 28, 5 }
	};
}
