/*
 * Holds three mock tests as public static text fields with their answer keys: physics, chemistry
 * and maths in each test, and twenty numbered items per subject. Each item is found by a built-up
 * name: a stem string, then Option1 to Option4 strings where the item has options, then a key
 * field ending in A. In every subject block, items 1 to 10 pair four options with one int key,
 * items 11 to 15 pair four options with an ArrayList of option numbers, and items 16 to 20 have no
 * options and an int that is the expected numeric answer. All of it is static state, created once
 * when the class is first initialised and shared by every reader; there are no methods to fetch,
 * shuffle or check answers.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import android.text.SpannableStringBuilder;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * There is no constructor body and no method, and every field but one is static, so callers read
 * values as MockAllQuestions.fieldName without creating an object. No static field is final, so an
 * assignment made anywhere in the program replaces the value that every later reader sees for the
 * rest of the process, including the shared ArrayList keys, whose contents can also be changed in
 * place.
 */
public class MockAllQuestions {

    /**
     * The only instance field, and the only one that is not public. It is built each time an
     * object of this class is created, not when a static field is first read, because reading a
     * static field only initialises the class. Code outside this package can't reach it, and
     * nothing in this class reads it.
     */
    SpannableStringBuilder cs=new SpannableStringBuilder("X3 + X2");
    /**
     * Set one, physics item 1. The stem is split into literals joined with plus; the join adds
     * nothing between the pieces, so the leading space in each continuation literal is what keeps
     * the words apart.
     */
    public static String onePhy1="A car is moving towards east with a speed of 25 km/h. To the driver" +
            " of the car, a bus appears to move towards north with a speed of 25√3 km/h." +
            " What is the actual velocity of the bus?";
    public static String onePhy1Option1="50 km/h, 30° east of north";
    public static String onePhy1Option2="50 km/h, 30° north of east";
    public static String onePhy1Option3="25 km/h, 30° east of north";
    public static String onePhy1Option4="25 km/h, 30° north of east";
    /**
     * Every single-choice key in this class lies between 1 and 4 and there is no Option0 field, so
     * the key reads as a 1-based option number: 1 here points at onePhy1Option1, "50 km/h, 30°
     * east of north".
     */
    public static int onePhy1A=1;

    public static String onePhy2="At time t = 0, a particle starts moving along the x-axis. If its kinetic " +
            "energy increases uniformly with time t, the net force acting on it must be";
    public static String onePhy2Option1="Constant";
    public static String onePhy2Option2="Proportional to t";
    public static String onePhy2Option3="proportional to √t";
    public static String onePhy2Option4="proportional to 1/√t";
    /**
     * Key 4 points at the last option, onePhy2Option4. Used directly as an index into a zero-based
     * four-slot array it would land one past the end, so any lookup has to subtract one first.
     */
    public static int onePhy2A=4;

    /**
     * A four-literal stem; each continuation starts with a space, and the text in brackets is
     * plain characters, not markup, so it is shown exactly as written.
     */
    public static String onePhy3="A trolley of mass 250 kg carrying a sand bag of 25 kg is moving uniformly " +
            "with a speed of 35 km/h on a frictionless track. After some time, the sand starts falling out " +
            "of a hole (in sand bag) on the trolley's floor at the rate of 0.05 kg/s. What is the speed of trolley" +
            " after the entire sand bag is empty?";
    public static String onePhy3Option1="40 km/h";
    public static String onePhy3Option2="35 km/h";
    public static String onePhy3Option3="48 km/h";
    public static String onePhy3Option4="None of these";
    /**
     * Key 2 selects onePhy3Option2, "35 km/h". The last option of this item is a catch-all text,
     * but the key still counts it as a position like any other.
     */
    public static int onePhy3A=2;

    public static String onePhy4="When a particle is moving in a vertical circle";
    public static String onePhy4Option1="its radial and tangential acceleration, both are constant";
    public static String onePhy4Option2="its radial and tangential acceleration, both are varying";
    public static String onePhy4Option3="its radial acceleration is constant but tangential acceleration is varying";
    public static String onePhy4Option4="its radial acceleration is varying but tangential acceleration is constant";
    /**
     * Key 2 points at onePhy4Option2, the "both are varying" option. All four option texts here
     * begin with lower case, which is shown as written since the strings are used as they stand.
     */
    public static int onePhy4A=2;

    /**
     * The options of this item are short numeric texts such as "4" and "√2"; they are Strings, not
     * numbers, so the key names a position, not a value.
     */
    public static String onePhy5="A particle on a spring executes simple harmonic motion" +
            " when it passes through the equilibrium position it has a speed v." +
            " The particle is stopped and then the oscillations are restarted so that it now passes" +
            " through the equilibrium position with a speed of 2v." +
            " After this change the maximum displacement of the particle will change by a factor of";
    public static String onePhy5Option1="4";
    public static String onePhy5Option2="√8";
    public static String onePhy5Option3="2";
    public static String onePhy5Option4="√2";
    /**
     * Key 3 selects onePhy5Option3, whose text is "2". The key value and the option text differ,
     * which shows the key is a position: matching a user's chosen text against the key number
     * would go wrong here.
     */
    public static int onePhy5A=3;

    public static String onePhy6="Calculate the force of attraction between two 90 kg spheres of metal spaced so that their centres are 40 cm apart";
    /**
     * Option1 has no leading space while Option2 to Option4 each start with one. The space is part
     * of the stored value, so any untrimmed display or text comparison keeps it, and trimming
     * changes the string.
     */
    public static String onePhy6Option1="3.38 x 10^-6 N";
    public static String onePhy6Option2=" 2.38 x 10^-4 N";
    public static String onePhy6Option3=" 1.38 x10^-6 N";
    public static String onePhy6Option4=" 4.38 x 10^-5 N";
    public static int onePhy6A=1;

    /**
     * The superscript digit and other symbols in these literals are real Unicode characters in the
     * source, so the file has to be compiled with a source encoding that holds them, such as
     * UTF-8; a mismatched encoding would change the stored text.
     */
    public static String onePhy7="The potential energy of a particle varies with position x according to the " +
            "relation U(x) = 2x⁴ - 27x, the point x = 3/2 is a point of";
    public static String onePhy7Option1="Unstable equilibrium";
    public static String onePhy7Option2="Stable equilibrium";
    public static String onePhy7Option3="Neutral equilibrium";
    public static String onePhy7Option4="Not in equilibrium";
    public static int onePhy7A=2;

    /**
     * The stem spans three literals, and the unit text inside it ("4.2 kJK-1kg-1") is plain
     * characters, with no superscript formatting, so it displays exactly as typed.
     */
    public static String onePhy8="Two litres of water (density = 1 g/mL) in an open lid insulated kettle is heated by an electric heater of" +
            " power 1 kW. The heat is lost from the lid at the rate of 160 J/s. The time taken for heating water (Specific heat capacity 4.2 kJK-1kg-1)" +
            " from 20°C to 75°C is";
    public static String onePhy8Option1="340s";
    public static String onePhy8Option2="550s";
    public static String onePhy8Option3="620s";
    public static String onePhy8Option4="760s";
    /**
     * Key 2 selects onePhy8Option2, "550s".
     */
    public static int onePhy8A=2;

    /**
     * Options use the proportionality sign and a superscript two as literal characters; like every
     * option here, they are stored as finished display text with nothing computed from them.
     */
    public static String onePhy9="A metal wire of length l and radius r is fixed between rigid supports. Initially," +
            " it is just taut. Now, due to decrease in temperature, the tension developed in the wire is";
    public static String onePhy9Option1="∝ l";
    public static String onePhy9Option2="∝ 1/l";
    public static String onePhy9Option3="∝ r²";
    public static String onePhy9Option4="∝ 1 / r²";
    /**
     * Key 3 selects onePhy9Option3, the "∝ r²" option.
     */
    public static int onePhy9A=3;

    public static String onePhy10="Two identical tuning forks vibrate at 256 Hz. One of them is then loaded with wax after which" +
            " 6 beats/s are heard. The period of the loaded tuning fork is";
    public static String onePhy10Option1="0.006s";
    public static String onePhy10Option2="0.005s";
    public static String onePhy10Option3="0.004s";
    public static String onePhy10Option4="0.003s";
    /**
     * Key 3 selects onePhy10Option3, "0.004s"; item 10 is the last single-choice item in each
     * subject block.
     */
    public static int onePhy10A=3;

    /**
     * Item 11 starts the multiple-answer part of the block: the four Option strings stay, but the
     * key changes type from int to a list of option numbers.
     */
    public static String onePhy11="A particle is moving along a straight line with constant speed, then";
    public static String onePhy11Option1="velocity of particle is constant";
    public static String onePhy11Option2="acceleration of particle is zero";
    public static String onePhy11Option3="acceleration of particle is non-zero";
    public static String onePhy11Option4="None of the above";
    /**
     * The key is built by copying Arrays.asList into a new ArrayList, which gives a resizable,
     * modifiable list shared by every reader. Here it holds 1 and 2, naming Option1 and Option2.
     */
    public static ArrayList<Integer> onePhy11A= new ArrayList<>(Arrays.asList(1,2));

    public static String onePhy12="Seven pulleys are connected with the help of 3" +
            " light strings as shown in figure. Consider P3, P4, P5 as light pulleys and" +
            " pulleys P6 and P7 has masses m each. For this arrangement. Mark the correct statements";
    public static String onePhy12Option1="tension in the string connecting P1, P3 and P4 is zero";
    public static String onePhy12Option2="tension in the string connecting P1, P3 and P4 is mg/3";
    public static String onePhy12Option3="tension in all the 3 strings are same and equal to zero";
    public static String onePhy12Option4="acceleration of P6 is g downward and P7 is g upward";
    /**
     * The list keeps the order it was written in, here 3 then 1, and is not sorted. List.equals
     * would call [1, 3] and this list different, while a check that uses containsAll in both
     * directions would treat them as the same set of choices.
     */
    public static ArrayList<Integer> onePhy12A=new ArrayList<>(Arrays.asList(3,1));

    public static String onePhy13="A pendulum bob of mass m connected to the end of an ideal string of length l is released from" +
            " rest from horizontal position as shown in figure. At the lowest point, the bob makes an elastic collision with a stationary" +
            " block of mass 5m, which is kept on a frictionless surface. Mark the correct statement(s) for the instant just after the impact.";
    /**
     * These tension texts write the fraction and mg run together as plain characters; nothing
     * parses them.
     */
    public static String onePhy13Option1="Tension in the string is 17/9mg";
    public static String onePhy13Option2="Tension in the string is 3mg";
    public static String onePhy13Option3="The velocity of block is √(2gl)/3";
    /**
     * The two literals join with no space between them, so the stored text reads "is(measured from
     * lowest position) 4l/9" exactly.
     */
    public static String onePhy13Option4="The maximum height attained by pendulum bob after the impact is" +
            "(measured from lowest position) 4l/9";
    /**
     * Three correct options, kept in the order 1, 4, 3. The list length varies from item to item,
     * so a checker has to compare against the whole list and can't assume a fixed count.
     */
    public static ArrayList<Integer> onePhy13A = new ArrayList<>(Arrays.asList(1,4,3));

    public static String onePhy14="The displacement of a particle varies according to the" +
            " relation x = 3 sin 100t + 8 cos² 50t. Which of the following is/are correct about this motion";
    public static String onePhy14Option1="The motion of the particle is not SHM";
    public static String onePhy14Option2="The amplitude of the SHM of the particle is 5 units";
    public static String onePhy14Option3="The amplitude of resultant SHM is √73 units";
    public static String onePhy14Option4="The maximum displacement of the particle from the origin is 9 units";
    /**
     * The list holds 4 before 2; as with the other keys in this range, the order carries no
     * meaning that the code here enforces.
     */
    public static ArrayList<Integer> onePhy14A = new ArrayList<>(Arrays.asList(4,2));

    public static String onePhy15="Two coherent identical sound sources S1 and S2 (wavelength λ each) are kept at a distance 6λ from" +
            " each other. Consider two circles C1 and C2 as shown in the figure.";
    public static String onePhy15Option1="Number of places, where maxima will be observed on C2 is 8";
    public static String onePhy15Option2="Number of such point on C1 will be 8";
    public static String onePhy15Option3="Number of places, where minima will be observed on C2 is 8";
    public static String onePhy15Option4="All of the above";
    /**
     * Two numbers out of four. Option4 of this item refers to the other options in its text, but
     * the key records only the positions 1 and 3.
     */
    public static ArrayList<Integer> onePhy15A = new ArrayList<>(Arrays.asList(1,3));

    /**
     * Item 16 starts the numeric-answer part: there are no Option fields, so anything that looks
     * up onePhy16Option1 or similar will find no such field.
     */
    public static String onePhy16="A block of mass M is placed on a smooth horizontal surface as shown in figure. The block is pulled by a light spring as" +
            " shown in figure. If the ends A and B of the spring are moving with 4 m/s and 2 m/s respectively and the rate at which spring energy is increasing is" +
            " 20 J/s, then determine the spring force.";
    /**
     * Here the int is the expected answer itself, not an option number, which is why it can be 10
     * while option keys stay between 1 and 4. Being an int, it holds only whole numbers.
     */
    public static int onePhy16A=10;

    /**
     * The two Greek letters in this stem are written as Java unicode escapes. The language turns
     * them into the same single characters a literal symbol would give, so the stored text matches
     * symbols typed directly elsewhere in the file.
     */
    public static String onePhy17="Two blocks m1 = 4 kg and m2 = 2 kg connected by a weightless" +
            " rod slide down a plane having an inclination of 37°. The coefficient of dynamic friction" +
            " of m1 and m2 with the inclined plane are \u03BC1= 0.75 and \u03BC2 = 0.25 respectively." +
            " The tension in the rod is 2.6 pN Find the value of T. Take, sin 37 = 0.6 and cos 37 = 0.8.";
    /**
     * The stem asks for the value of T in a stated form, and the key stores that requested figure,
     * 2, rather than a full quantity with units.
     */
    public static int onePhy17A=2;

    public static String onePhy18="A glass tube 1.5 m long and open at both ends is immersed vertically in a water tank completely. A tuning fork of 660 Hz" +
            " is vibrated and kept at the upper end of tube and the tube is gradually raised out of water. The total number of resonances heard before when" +
            " the tube comes out of water, (taking v = 330 ms -1) is ";
    /**
     * Key 6 is the count the stem asks for, stored as a plain int with no unit.
     */
    public static int onePhy18A=6;

    /**
     * One long literal with no joins. The stem defines the velocity as √(10x), so the key holds x,
     * not the velocity.
     */
    public static String onePhy19="A point object is moving with a speed of 5 m/s in front of a mirror moving with a speed of 2.5m/s as shown in the figure. The velocity of the image with respect to ground is √(10x), then x is";
    /**
     * Key 9 gives √(10·9) = √90 for the velocity named in the stem; only x is recorded.
     */
    public static int onePhy19A=9;

    /**
     * The stem ends with two spaces, which are part of the value. The requested quantity is the
     * multiplier n in n*ε0.
     */
    public static String onePhy20="The electric field on two sides of a charged plate is shown in the figure. If the charge density on the plate is n*ε0, then n is  ";
    /**
     * Key 4 makes the charge density 4ε0 in the stem's terms; the int stores n only.
     */
    public static int onePhy20A=4;

    /**
     * Chemistry block of set one; the same layout repeats: items 1 to 10 single choice, 11 to 15
     * lists, 16 to 20 numeric.
     */
    public static String oneChe1="Xenon compound which cannot be prepared by direct interaction of the elements is";
    public static String oneChe1Option1="XeF2";
    public static String oneChe1Option2="XeO3";
    public static String oneChe1Option3="XeF4";
    public static String oneChe1Option4="XeF6";
    /**
     * Key 2 selects oneChe1Option2, "XeO3". Option formulas use plain digits, not subscripts, so
     * they display as written.
     */
    public static int oneChe1A=2;

    /**
     * The stem ends with " ?"; the space before the question mark is part of the stored text.
     */
    public static String oneChe2="The ion that cannot be precipitated by both HCl and H2S ?";
    public static String oneChe2Option1="Pb++";
    public static String oneChe2Option2="Cu+";
    public static String oneChe2Option3="Ag+";
    public static String oneChe2Option4="Sn++";
    /**
     * Key 4 selects oneChe2Option4, the "Sn++" option, whose charge is written as repeated plus
     * signs rather than a superscript.
     */
    public static int oneChe2A=4;

    public static String oneChe3="In a reaction a A -> products, the rate is doubled when the concentration of A is increased 4 times. If 50% of the reaction occurs in 1414 s, how long would it takes for the completion of 75% reaction?";
    public static String oneChe3Option1="4242s";
    public static String oneChe3Option2="2825s";
    public static String oneChe3Option3="2414s";
    public static String oneChe3Option4="2121s";
    /**
     * Key 3 selects oneChe3Option3, "2414s".
     */
    public static int oneChe3A=3;

    public static String oneChe4="The E° in the given diagram is ";
    public static String oneChe4Option1="0.52V";
    public static String oneChe4Option2="0.61V";
    public static String oneChe4Option3="0.74V";
    public static String oneChe4Option4="0.83V";
    public static int oneChe4A=2;

    /**
     * The equilibrium arrows are single Unicode characters inside the literal, so they take the
     * same source-encoding care as the other symbols in this file.
     */
    public static String oneChe5="The equilibrium constants K(p1) and K(p2), for the reactions X ⇌ 2Y and Z ⇌ P + Q, respectively are in the ratio of" +
            " 1:9. If degree of dissociation of X and Z be equal then the ratio of total pressure at the equilibria is ";
    public static String oneChe5Option1="1:9";
    public static String oneChe5Option2="1:36";
    public static String oneChe5Option3="1:1";
    public static String oneChe5Option4="1:3";
    public static int oneChe5A=2;

    /**
     * The stem spells the unit both as "KJ" and as "kJ"; the text is stored exactly as typed.
     */
    public static String oneChe6="The enthalpy of neutralisation of strong acid by strong base is -57.32" +
            " KJ mol-1. The enthalpy of formation of water is -285.84 kJ mol-1. The enthalpy of formation of hydroxyl ion is ";
    public static String oneChe6Option1="+228.52 KJ/mol";
    public static String oneChe6Option2="-114.26 KJ/mol";
    public static String oneChe6Option3="-228.52 KJ/mol";
    public static String oneChe6Option4="+114.26 KJ/mol";
    /**
     * Key 3 selects oneChe6Option3, the negative 228.52 option; its sign is part of the text.
     */
    public static int oneChe6A=3;

    public static String oneChe7="Which of the following is wrong about perchlorate ion?";
    public static String oneChe7Option1="It's IUPAC name is tetraoxochlorate (VII)ion ";
    public static String oneChe7Option2="It's a very weak ligand";
    public static String oneChe7Option3="It's a stronger oxidising agent in acidic solution than that in basic solution";
    public static String oneChe7Option4="It's stronger oxidant than BrO4-";
    public static int oneChe7A=4;

    /**
     * This stem mixes subscript characters with plain digits (NH3 against H₂O), so the same kind
     * of value displays differently depending on which characters were typed.
     */
    public static String oneChe8="The number of geometrical isomers of the complex [Cr(NH3)₂(H₂O)₂Br₂]+ is ";
    public static String oneChe8Option1="2";
    public static String oneChe8Option2="3";
    public static String oneChe8Option3="4";
    public static String oneChe8Option4="5";
    /**
     * Key 4 selects oneChe8Option4, whose text is "5"; again the key is a position, and the chosen
     * text holds a different number.
     */
    public static int oneChe8A=4;

    public static String oneChe9="For evaporation of water at 90°C";
    /**
     * These options build the delta sign from unicode escapes, while other fields type it
     * directly; both give the same character in the stored string.
     */
    public static String oneChe9Option1="\u0394H < T.\u0394S";
    public static String oneChe9Option2="\u0394H > T.\u0394S";
    public static String oneChe9Option3="\u0394H = T.\u0394S";
    public static String oneChe9Option4="Cannot be corelated";
    /**
     * Key 1 selects oneChe9Option1, the "less than" relation.
     */
    public static int oneChe9A=1;

    public static String oneChe10="For pure water at 25°C and 50°C the correct statement is";
    public static String oneChe10Option1="pH at 25°C = pH at 50°C";
    public static String oneChe10Option2="pH at 25°C > pH at 50°C";
    public static String oneChe10Option3="pOH at 25°C = pOH at 50°C";
    public static String oneChe10Option4="pOH at 25°C < pOH at 50°C";
    /**
     * Key 2 selects oneChe10Option2, the pH comparison option.
     */
    public static int oneChe10A=2;

    public static String oneChe11="PseudoHalogenic acid(s) is/are";
    public static String oneChe11Option1="HN3";
    public static String oneChe11Option2="HCNO";
    public static String oneChe11Option3="HNCO";
    public static String oneChe11Option4="N2H4";
    /**
     * Three of the four options are listed, 1 to 3 in ascending order here, unlike some physics
     * keys above.
     */
    public static ArrayList<Integer> oneChe11A=new ArrayList<>(Arrays.asList(1,2,3));

    public static String oneChe12="The compound which gives corresponding metal on strong heating " +
            "is/are";
    public static String oneChe12Option1="AsH3";
    public static String oneChe12Option2="Ni(CO)4";
    public static String oneChe12Option3="MgCl2.6H2O";
    public static String oneChe12Option4="HgO";
    /**
     * The spaces after the commas inside Arrays.asList change nothing: the list still holds the
     * Integers 1, 2 and 4.
     */
    public static ArrayList<Integer> oneChe12A=new ArrayList<>(Arrays.asList(1, 2, 4));

    /**
     * A two-literal stem whose second piece is only "and 0.35 bar respectively " with a trailing
     * space, which stays in the stored text.
     */
    public static String oneChe13="M CO3(s) ⇌ MO(s)+CO2(g) the equilibrium pressure of CO2 at 127°C and 147°C are 0.14" +
            " and 0.35 bar respectively ";
    public static String oneChe13Option1="The enthalpy of the reaction is nearly +64 Kj/mol";
    public static String oneChe13Option2="Increase in temperature decreases the yield of CO2 gas at equilibrium";
    public static String oneChe13Option3="It's an endothermic reaction";
    public static String oneChe13Option4="On addition of MCO3 at equilibrium, the equilibrium shifts towards right";
    /**
     * Options 1 and 3 are listed, so both the enthalpy option and the endothermic option count as
     * correct under this key.
     */
    public static ArrayList<Integer> oneChe13A=new ArrayList<>(Arrays.asList(1,3));

    public static String oneChe14="Consider the reduction reaction shown in Image";
    public static String oneChe14Option1="Racemic mixture of products is obtained";
    public static String oneChe14Option2="A carbanion reactive intermediate is involved";
    public static String oneChe14Option3="If hydrolysis is done using D₂O in place of H₂O, CH3CH2CH(OH)CH3 is obtained";
    public static String oneChe14Option4="If LiAlD4 is used in place of LiAlH4 CH3CH2CH(OD)CH3 is obtained";
    /**
     * Same contents, [1, 3], as oneChe13A, but a separate list object, so changing one leaves the
     * other as it was.
     */
    public static ArrayList<Integer> oneChe14A=new ArrayList<>(Arrays.asList(1,3));

    public static String oneChe15="Which of the following molecules are polar as well as planar";
    public static String oneChe15Option1="BFClBr";
    public static String oneChe15Option2="B3N3H6";
    public static String oneChe15Option3="ClF3";
    public static String oneChe15Option4="CH2=C=C=CF2";
    public static ArrayList<Integer> oneChe15A=new ArrayList<>(Arrays.asList(1,2,4));

    /**
     * Numeric item: the stem defines the speed groups and asks for X, and the key stores that
     * value only.
     */
    public static String oneChe16="A flask has 'N' gas molecules out of which N/10 molecules are moving at Z m/s, N/30 at Y m/s and the remaining ones are moving at X m/s. If rms velocity of the gas is 4.89 m/s under same conditions. What is X ?";
    /**
     * The int 4 is the expected value of X; there is no tolerance field, so any checker compares
     * whole numbers.
     */
    public static int oneChe16A=4;

    /**
     * The stem gives a mass with five decimal places, but the key is an int, so the stored answer
     * is the whole number 14 with no decimal part.
     */
    public static String oneChe17="Mass of one atom of an element X is 2.32481x 10^–23 g. Express this mass in terms of amu.";
    public static int oneChe17A=14;

    public static String oneChe18="In the above reaction shown in figure, in the anionic part of the intermediate X the covalency of the central atom is";
    public static int oneChe18A=4;

    /**
     * This stem starts with a space, which is part of the value and shows as a leading gap unless
     * trimmed.
     */
    public static String oneChe19=" The mono nitration will mainly take place at which position?";
    public static int oneChe19A=4;

    public static String oneChe20="How many types of aldehydes or ketones can be produced by the following reaction?";
    /**
     * Key 1 is the number of products the stem asks for, stored as a plain count.
     */
    public static int oneChe20A=1;

    /**
     * Maths block of set one. The stem writes the variable as both "x" and "X"; the text is kept
     * exactly as typed.
     */
    public static String oneMat1="The Inequality  x²-(4a + 3)x + (3a²+9a) < 0 (3 ≥ X ≥ 1) holds for ";
    public static String oneMat1Option1="no real value of a";
    public static String oneMat1Option2="all a satisfying 0 < a < 1/3";
    public static String oneMat1Option3="all a satisfying 1/3 < a < 2/3";
    public static String oneMat1Option4="all a satisfying belonging to (3/2, ∞)";
    /**
     * Key 2 selects oneMat1Option2, the option with the range 0 < a < 1/3. The next item follows
     * with no blank line, which has no effect.
     */
    public static int oneMat1A=2;
    public static String oneMat2="Let a and b be two real numbers. Suppose " +
            "that the roots of the equation f(x) = x²-ax-b=0 have absolute value less than" +
            " one (real or imaginary). Then, which of the following options is always correct?";
    public static String oneMat2Option1="|b| < 1, a+b < 1 and b-a < 1";
    public static String oneMat2Option2="|b| < 1, a+b < 1 and b-a > 1";
    public static String oneMat2Option3="|b| > 1, a+b < 1 and b-a < 1";
    public static String oneMat2Option4="|b| < 1, a+b > 1 and b-a < 1";
    /**
     * Key 1 selects oneMat2Option1, the first set of three inequalities.
     */
    public static int oneMat2A=1;

    public static String oneMat3="In ΔABC, B = π/3, C = π/4. Let a point D divides the side" +
            " BC internally in the ratio 1:3, then the value of sin∠BAD/sin∠CAD is equal to";
    public static String oneMat3Option1="1/√6";
    public static String oneMat3Option2="1/3";
    public static String oneMat3Option3="1/√3";
    public static String oneMat3Option4="√(2/3)";
    /**
     * Key 1 selects oneMat3Option1, "1/√6".
     */
    public static int oneMat3A=1;

    public static String oneMat4="";
    public static String oneMat4Option1="π";
    public static String oneMat4Option2="π/2";
    public static String oneMat4Option3="π/4";
    public static String oneMat4Option4="2π";
    /**
     * Key 3 selects oneMat4Option3, "π/4".
     */
    public static int oneMat4A=3;

    /**
     * The stem's last literal ends with "is equal" and no closing word or punctuation; the stored
     * text is exactly that.
     */
    public static String oneMat5="The perimeter of a parallelogram is 40. All the sides of the parallelogram" +
            " are natural numbers and at least one of its diagonals is a natural number. The number of non-congruent" +
            " parallelograms which can be formed under the given conditions is equal";
    public static String oneMat5Option1="10";
    public static String oneMat5Option2="30";
    public static String oneMat5Option3="60";
    public static String oneMat5Option4="100";
    /**
     * Key 4 selects oneMat5Option4, whose text is "100"; as in other items, the key is an option
     * position, not the numeric text.
     */
    public static int oneMat5A=4;

    /**
     * Stems in this block use plain notation such as "[.]" and "lim x->0"; nothing renders
     * mathematics, so the strings display character for character.
     */
    public static String oneMat6="The Value of integral in above image is equal to.. (where [.] denotes greatest integer function)";
    public static String oneMat6Option1="0";
    public static String oneMat6Option2="5π/4";
    public static String oneMat6Option3="7π/4";
    public static String oneMat6Option4="3π/4";
    public static int oneMat6A=4;

    public static String oneMat7="The value of n in the above equation of curve, such that the subnormal may be of constant length is";
    public static String oneMat7Option1="2";
    public static String oneMat7Option2="3/2";
    public static String oneMat7Option3="1/2";
    public static String oneMat7Option4="1";
    /**
     * Key 3 selects oneMat7Option3, "1/2".
     */
    public static int oneMat7A=3;

    public static String oneMat8="If the normal to the curve y = f(x) at x = 0 be given by the equation 3x - y + 3 = 0, then the value of lim x->0  x² / { (f(x²) - 5f(4x²) + 4f(7x²)} is equal to";
    public static String oneMat8Option1="1/3";
    public static String oneMat8Option2="-1/3";
    public static String oneMat8Option3="-1/5";
    public static String oneMat8Option4="1/4";
    /**
     * Key 2 selects oneMat8Option2, "-1/3", with the minus sign stored as part of the text.
     */
    public static int oneMat8A=2;

    public static String oneMat9="When the terms in the binomial expansion (in above image) are Are arranged according to decreasing powers of x, the coefficients of the first three terms are in AP. The number of terms in the expansion with integral powers of x is equal to";
    public static String oneMat9Option1="1";
    public static String oneMat9Option2="2";
    public static String oneMat9Option3="3";
    public static String oneMat9Option4="4";
    /**
     * Key 3 selects oneMat9Option3, whose text is "3", so here key and option text happen to
     * match.
     */
    public static int oneMat9A=3;

    public static String oneMat10="If unity is double repeated root of px³+q(x³+x)+r=0, then";
    public static String oneMat10Option1="p.r < 0";
    public static String oneMat10Option2="p.q < 0";
    public static String oneMat10Option3="p.q.r > 0";
    public static String oneMat10Option4="None of these";
    /**
     * Key 2 selects oneMat10Option2, the "p.q < 0" option.
     */
    public static int oneMat10A=2;

    public static String oneMat11="f:R->R; f(x) is continuous function satisfying " +
            "f(x) + f(x²) = 2, for all x belongs to R, then f(x) is";
    public static String oneMat11Option1="into";
    public static String oneMat11Option2="many-one";
    public static String oneMat11Option3="constant";
    public static String oneMat11Option4="periodic";
    /**
     * All four option numbers are in the list, so its size equals the number of options. A checker
     * that requires an exact match must then accept only a choice of every option.
     */
    public static ArrayList<Integer> oneMat11A=new ArrayList<>(Arrays.asList(1,2,3,4));

    public static String oneMat12="If the point (a,a²) lies inside the triangle formed by the " +
            "lines x - y + 2 = 0, x + y = 2 and the x-axis, then the value of a can be equal to";
    public static String oneMat12Option1="-1";
    public static String oneMat12Option2="0";
    public static String oneMat12Option3="1";
    public static String oneMat12Option4="0.5";
    /**
     * Options 2 and 4 are listed, pointing at the texts "0" and "0.5".
     */
    public static ArrayList<Integer> oneMat12A=new ArrayList<>(Arrays.asList(2,4));

    public static String oneMat13="If above expression is expanded using binomial theorem, then which of " +
            "the following options are correct ?";
    public static String oneMat13Option1="The number of irrational terms = 19 ";
    public static String oneMat13Option2="The middle term is irrational";
    public static String oneMat13Option3="The number of rational terms=2 ";
    public static String oneMat13Option4="10th term is rational";
    /**
     * Three of four options are listed, in ascending order.
     */
    public static ArrayList<Integer> oneMat13A=new ArrayList<>(Arrays.asList(1,2,3));

    public static String oneMat14="For the curve y = b.(e^(x/a)), which of the following options are correct?";
    public static String oneMat14Option1="The subtangent is of constant length";
    public static String oneMat14Option2="The subnormal is of constant length";
    public static String oneMat14Option3="The subnormal varies as the square of ordinate";
    public static String oneMat14Option4="The subtangent varies as square of ordinate";
    /**
     * Options 1 and 3 are listed: the subtangent option and the subnormal-varies option.
     */
    public static ArrayList<Integer> oneMat14A=new ArrayList<>(Arrays.asList(1,3));

    /**
     * Leading space in the stem, and two spaces before "from"; both are kept as stored.
     */
    public static String oneMat15=" If two tangents can be drawn to the different branches of hyperbola x²/1 - y²/4 = 1  from the point (a,a²), then a can become equal to each and every point of which of the following intervals";
    public static String oneMat15Option1="(-2,0)";
    public static String oneMat15Option2="(0,2)";
    public static String oneMat15Option3="(-∞,-2)";
    public static String oneMat15Option4="(2,∞)";
    /**
     * Options 3 and 4 are listed, the two unbounded intervals.
     */
    public static ArrayList<Integer> oneMat15A=new ArrayList<>(Arrays.asList(3,4));

    public static String oneMat16="Let x > 0, then the value of above limit, is equal to";
    /**
     * Numeric item; key 2 is the expected limit value as an int.
     */
    public static int oneMat16A=2;

    public static String oneMat17="If f is continuous function satisfying f{f(x)} = 1+x, for all x belongs to R. Then, f'(1) is equal to";
    /**
     * Key 1 is the expected value of f'(1).
     */
    public static int oneMat17A=1;

    public static String oneMat18="If a,b,c are any three non-coplanar vectors and P1,P2...P6 are six permutations of a,b and c in the scalar triple product of [a,b,c], then the value of P1+P2 +..+P6 is equal";
    /**
     * Zero here is a real answer, not a missing one. Any code that uses 0 to mean "unanswered"
     * would make this key indistinguishable from a blank response.
     */
    public static int oneMat18A=0;

    public static String oneMat19="The point P(1,2,3) is reflected in the xy-plane. If the image of the point P is Q, then OQ (where O is origin) is rotated by 180° in the plane containing OQ and x-axis about O to produce R. Finally, the point R is translated by 5 units in the positive direction of the y-axis to produce the point S. The sum of the coordinates of S is";
    /**
     * Key 5 is the expected coordinate sum for point S.
     */
    public static int oneMat19A=5;

    public static String oneMat20="The length of the orthogonal projection of the line segment joining P(1,2,-1) and Q(2,1,-1) on the plane 2x - y + 2z + 3 = 0 is equal to";
    /**
     * Key 1 is the last field of set one; set two follows with the prefix "two" in place of "one".
     */
    public static int oneMat20A=1;

    /**
     * Set two, physics item 1. Same layout as set one, so names differ only in their prefix, for
     * example twoPhy1A against onePhy1A.
     */
    public static String twoPhy1="For a particle moving in a straight line velocity-displacement graph is shown in figure." +
            " Velocity-displacement graph is a circle of radius 2 units and centre is at (2, 0)." +
            " The value of acceleration for this particle at point (2-√2,√2) will be (in SI units)?";
    public static String twoPhy1Option1="2";
    public static String twoPhy1Option2="√2";
    public static String twoPhy1Option3="4";
    public static String twoPhy1Option4="3";
    /**
     * Key 2 selects twoPhy1Option2, "√2".
     */
    public static int twoPhy1A=2;

    public static String twoPhy2="A Cylindrical vessel of 92 cm height is kept filled up to the brim. " +
            "It has four holes 1,2,3,4 which are respectively at heights of 20 cm, 30 cm, 46 cm and 80 cm" +
            " from the horizontal floor. The water falling at the maximum horizontal distance from the" +
            " vessel comes from hole number ";
    public static String twoPhy2Option1="4";
    public static String twoPhy2Option2="3";
    public static String twoPhy2Option3="1";
    public static String twoPhy2Option4="2 & 4 both";
    /**
     * Key 2 selects twoPhy2Option2, whose text is "3". The stem numbers the holes 1 to 4, so key 2
     * and hole 3 are different numbers, and the key still counts option positions.
     */
    public static int twoPhy2A=2;

    public static String twoPhy3="The velocity of water near the surface of a river is 5 m/s whereas the depth is 5 m." +
            " The coefficient of viscosity of water is 10^-2 poise, then shearing stress will be in N/m²";
    public static String twoPhy3Option1="1";
    public static String twoPhy3Option2=".005";
    public static String twoPhy3Option3=".01";
    public static String twoPhy3Option4=".0025";
    /**
     * Key 3 selects twoPhy3Option3, ".01". These options drop the leading zero, so any code
     * parsing them as numbers has to accept that form.
     */
    public static int twoPhy3A=3;

    public static String twoPhy4="A satellite of mass 5 M orbits the earth in a circular orbit. " +
            "At one point in its orbit, the satellite explodes into two pieces, one of mass M and the" +
            " other of mass 4M. After the explosion the mass M ends up travelling in the same circular " +
            "orbit, but in opposite direction. After the explosion, motion of the mass 4M";
    public static String twoPhy4Option1="will be in a bound orbit";
    public static String twoPhy4Option2="will be in an unbound orbit";
    public static String twoPhy4Option3="will be in a partially bound orbit";
    public static String twoPhy4Option4="will not be possible to decide due to insufficient information";
    /**
     * Key 2 selects twoPhy4Option2, the unbound-orbit option.
     */
    public static int twoPhy4A=2;

    public static String twoPhy5="A semi-circular current carrying wire" +
            " having radius R is placed in x-y plane with its centre at origin O." +
            " There is a position x dependent non-uniform magnetic field " +
            "B= k.β.x / 2R (here, β is positive constant) existing in the region. " +
            "The force due to magnetic field acting on the semi-circular wire will be along";
    public static String twoPhy5Option1="negative x-axis";
    public static String twoPhy5Option2="positive x-axis";
    public static String twoPhy5Option3="negative y-axis";
    public static String twoPhy5Option4="positive y-axis";
    /**
     * Key 1 selects twoPhy5Option1, "negative x-axis".
     */
    public static int twoPhy5A=1;

    public static String twoPhy6="Water is poured from a height of 10 m into an empty barrel at " +
            "the rate of 1 L/s. If the weight of the empty barrel is 10 kg, then the weight indicated " +
            "by weighing balance at time, t = 60s will be (barrel is kept on weighing balance)";
    public static String twoPhy6Option1="71.4 kg";
    public static String twoPhy6Option2="68.6 kg";
    public static String twoPhy6Option3="70.0 kg";
    public static String twoPhy6Option4="84.0 kg";
    /**
     * Key 1 selects twoPhy6Option1, "71.4 kg".
     */
    public static int twoPhy6A=1;

    public static String twoPhy7="What amount of heat will be generated in a coil of resistance R" +
            " due to a charge q passing through it, if the current in the coil decreases down to zero uniformly during a time interval t? ";
    public static String twoPhy7Option1="4q²R/3t";
    public static String twoPhy7Option2="2q²R/3t";
    public static String twoPhy7Option3="3q²R/4t";
    public static String twoPhy7Option4="3q²R/2t";
    /**
     * Key 1 selects twoPhy7Option1, "4q²R/3t".
     */
    public static int twoPhy7A=1;

    public static String twoPhy8="Determine the magnitude and direction of the net force acting on a stone " +
            "of mass 0.2 kg, just after it is dropped from the window of a train which is accelerating at 5 m/s²?" +
            " Take g = 10 m/s²";
    public static String twoPhy8Option1="2N downward";
    /**
     * The square-root sign comes from a unicode escape, and the option ends with a trailing space
     * that is part of the value.
     */
    public static String twoPhy8Option2="\u221A5N making an angle tan inverse 2 with train motion ";
    public static String twoPhy8Option3="2N upward";
    public static String twoPhy8Option4="\u221A5N making an angle tan inverse 2 with Vertical ";
    /**
     * Key 1 selects twoPhy8Option1, "2N downward".
     */
    public static int twoPhy8A=1;

    public static String twoPhy9="The correct statement with respect to free expansion (expansion against Vacuum) is";
    public static String twoPhy9Option1="the intermediate stages of the free expansion are non-equilibrium stages";
    public static String twoPhy9Option2="we can apply 1st law of thermodynamics at initial and final equilibrium stages";
    public static String twoPhy9Option3="work done by the system on the surrounding is zero";
    public static String twoPhy9Option4="All of the above";
    /**
     * Key 4 selects twoPhy9Option4, "All of the above". In this single-choice form one option
     * covers several statements, unlike the list keys of items 11 to 15.
     */
    public static int twoPhy9A=4;

    public static String twoPhy10="Figure shows a boy on a horizontal platform A on a smooth horizontal surface," +
            " holding a rope attached to a box B. Boy pulls the rope with a constant force of 50 N." +
            " The combined mass of platform A and boy is 250 kg and that of box B, is 500 kg." +
            " The velocity of A relative to the box B, after 5s, the boy on A begins to pull the rope, will be";
    public static String twoPhy10Option1="1 m/s";
    public static String twoPhy10Option2="1.5 m/s";
    public static String twoPhy10Option3="2 m/s";
    public static String twoPhy10Option4="0.5 m/s";
    /**
     * Key 2 selects twoPhy10Option2, "1.5 m/s".
     */
    public static int twoPhy10A=2;

    public static String twoPhy11="Pick up the correct statement (s)";
    /**
     * Leading space in Option1 only; Option2 and Option3 end with a trailing space instead. Both
     * stay in the stored text.
     */
    public static String twoPhy11Option1=" Area under a-t graph gives velocity";
    public static String twoPhy11Option2="Area under a-t graph gives change in velocity ";
    public static String twoPhy11Option3="Path of projectile as seen by another projectile is parabola ";
    public static String twoPhy11Option4="A body, whatever be its motion, is always at rest in a frame of reference fixed to body itself";
    /**
     * Options 2 and 4 are listed.
     */
    public static ArrayList<Integer> twoPhy11A=new ArrayList<>(Arrays.asList(2,4));

    public static String twoPhy12="A diminished image of an object is to be obtained on a screen 1.0 m away from it. This can be achieved by approximately placing ";
    public static String twoPhy12Option1="a convex mirror of suitable focal length";
    public static String twoPhy12Option2="a concave mirror of suitable focal length";
    public static String twoPhy12Option3="a convex lens of focal length less than 0.25 m";
    public static String twoPhy12Option4="a concave lens of suitable focal length";
    /**
     * Options 2 and 3 are listed: the concave-mirror option and the convex-lens option.
     */
    public static ArrayList<Integer> twoPhy12A=new ArrayList<>(Arrays.asList(2,3));

    public static String twoPhy13="A ball moving with velocity v hits a massive wall moving towards the ball with a velocity u. An elastic impact lasts for a time t ";
    public static String twoPhy13Option1="the average elastic force acting on the ball is m(u+v) / t";
    public static String twoPhy13Option2="the average elastic force acting on the ball is 2m(u+v) / t";
    public static String twoPhy13Option3="the kinetic energy of the ball increases by 2mu (u+v)";
    public static String twoPhy13Option4="The kinetic energy of the ball remains the same after collision";
    /**
     * Options 2, 3 and 4 are listed.
     */
    public static ArrayList<Integer> twoPhy13A=new ArrayList<>(Arrays.asList(2,3,4));

    public static String twoPhy14="An ideal gas is in thermodynamic equilibrium, then throughout the gas";
    public static String twoPhy14Option1="same temperature everywhere";
    public static String twoPhy14Option2="same pressure everywhere";
    public static String twoPhy14Option3="same chemical composition";
    public static String twoPhy14Option4="None of these";
    /**
     * The space before the closing bracket in Arrays.asList is only formatting; the list holds 1,
     * 2 and 3.
     */
    public static ArrayList<Integer> twoPhy14A=new ArrayList<>(Arrays.asList(1,2,3 ));

    public static String twoPhy15="Figure shows the variation of frequency of a characteristic X-rays and atomic number";
    public static String twoPhy15Option1="The characteristic X-Rays is k(beta)";
    public static String twoPhy15Option2="The characteristic X-Rays is k(alpha)";
    public static String twoPhy15Option3="The energy of photon emitted when this X-rays is emitted by a metal having z=101 is 204 keV";
    public static String twoPhy15Option4="The energy of photon emitted when this X-rays is emitted by a metal having z=101 is 102 keV";
    /**
     * Options 2 and 4 are listed, pairing the k(alpha) option with the 102 keV option.
     */
    public static ArrayList<Integer> twoPhy15A=new ArrayList<>(Arrays.asList(2,4));

    /**
     * Numeric item; the stem defines h as 25 * X, so the key holds X and not h.
     */
    public static String twoPhy16="A particle is thrown with a speed 37.5 m/s horizontally from an inclined plane towards another inclined plane as shown in figure. It strikes perpendicularly on second inclined plane. If height h can be written as h = 25 * X m, then what is the value of X? Take g= 10 m/s² and neglect air resistance.";
    /**
     * Key 150 is the stored value of X, as an int.
     */
    public static int twoPhy16A=150;

    /**
     * The √ and Ω-style symbols in these physics stems come from unicode escapes; the result is
     * ordinary characters in one long literal.
     */
    public static String twoPhy17="A sphere of mass M and radius R rests on two supports of the same height. One support is stationary while the other is moving with a velocity V = \u221A2 m/s (see in the figure). Assume the stationary support is rough and the moving support is frictionless so that the sphere is slipping at B. At the instant shown, AB = R\u221A2. Find the speed (in m/s) of the centre of the sphere at the given instant.";
    /**
     * Key 1 is the expected speed in m/s.
     */
    public static int twoPhy17A=1;

    public static String twoPhy18="A ray is incident normally" +
            " on a right angle prism whose μ is √3 and prism angle α = 30, after crossing prism ray passes" +
            " through glass sphere. It strikes the glass sphere at R/√3 distance from principal axis, as shown" +
            " in figure sphere is half polished. Find the angle of deviation of incident ray as multiplier of π";
    /**
     * Key 180 is stored as a plain int for the multiplier the stem asks for.
     */
    public static int twoPhy18A=180;

    public static String twoPhy19="Consider the circuit shown in the figure. Capacitors A and B, each have" +
            " capacitance C=2F. The plates of capacitor A are shorted using a wire of resistance R=1\u03A9 while" +
            " the left plate of capacitor B is given an initial charge Q= +4C. The switch is closed at a time t = 0. " +
            "What will be the initial current (in ampere) drawn from the battery immediately after the switch is closed ?";
    /**
     * Another zero-valued numeric key, so 0 is a valid expected answer in this set as well.
     */
    public static int twoPhy19A=0;

    public static String twoPhy20="Find the root mean square current of one cycle in an AC circuit in which instantaneous current is given by " +
            "equation in the image";
    /**
     * Key 9 is the expected rms value as an int.
     */
    public static int twoPhy20A=9;

    /**
     * Set two chemistry. The stem is five literals, each continuation starting with a space.
     */
    public static String twoChe1="An ideal solution of two liquids A and B is placed in a cylinder " +
            "containing piston. Piston is pulled out isothermally so that the volume of the liquid decreases" +
            " but that of vapours increases. Negligibly small amount of liquid was left and mole fraction of" +
            " A in vapour is 0.4. If P°(A) 0.4 atm and P°(B) is 1.2 atm at the experimental temperature, which" +
            " of the following is the total pressure at which the liquid is almost evaporated?";
    public static String twoChe1Option1="0.334 atm";
    public static String twoChe1Option2="0.667 atm";
    public static String twoChe1Option3="1 atm";
    public static String twoChe1Option4="2 atm";
    /**
     * Key 2 selects twoChe1Option2, "0.667 atm".
     */
    public static int twoChe1A=2;

    public static String twoChe2=" A Certain reaction proceeds in a sequence of three elementary steps with the rate constants k1, k2 and k3. If the observed rate constant k(obs) of the reaction is expressed as shown in the image above. The observed energy of activation of the reaction is";
    public static String twoChe2Option1="E3 + (E1/2E2)";
    public static String twoChe2Option2="E2 + (E1-E3)/2";
    public static String twoChe2Option3="E3.\u221A(E1/E2)";
    public static String twoChe2Option4="E3 + (E1-E2)/2";
    /**
     * Key 4 selects twoChe2Option4, "E3 + (E1-E2)/2".
     */
    public static int twoChe2A=4;

    public static String twoChe3="H₂S is bubbled into 0.2 M NaCN solution which is 0.02 M in each [Cd(CN)4]2- and [Ag(CN)2]-. The H2S produces 10^(-9)M sulphide in the solution. Given in image";
    public static String twoChe3Option1="Ag₂S precipitates first from the solution";
    public static String twoChe3Option2="CdS precipitates first from the solution";
    public static String twoChe3Option3="None of them precipitate under the given conditions";
    public static String twoChe3Option4="Ag₂S precipitates at a sulphide concentration of 10^(-15)M";
    /**
     * Key 2 selects twoChe3Option2, the option where CdS precipitates first.
     */
    public static int twoChe3A=2;

    public static String twoChe4="Which of the following is V-shaped ?";
    public static String twoChe4Option1="S3--";
    public static String twoChe4Option2="I3-";
    public static String twoChe4Option3="N3-";
    public static String twoChe4Option4="None of these";
    /**
     * Key 1 selects twoChe4Option1, written as "S3--" with charges as plain minus signs.
     */
    public static int twoChe4A=1;

    public static String twoChe5="Which is correct about the three C-N bond lengths marked as a, b and c in the above molecules?";
    public static String twoChe5Option1="a=b>c";
    public static String twoChe5Option2="a>b>c";
    public static String twoChe5Option3="b>a>c";
    public static String twoChe5Option4="a=b=c";
    /**
     * Key 2 selects twoChe5Option2, "a>b>c".
     */
    public static int twoChe5A=2;

    public static String twoChe6="Arrange the above in the order of reactivity towards an electrophillic attack";
    public static String twoChe6Option1="V > IV > III > II > I";
    public static String twoChe6Option2="III > V > IV > II > I";
    public static String twoChe6Option3="III > IV > V > II > I";
    public static String twoChe6Option4="V > IV > III > I > II";
    /**
     * Key 2 selects twoChe6Option2, the ordering that starts with III.
     */
    public static int twoChe6A=2;

    public static String twoChe7="Identify the corret statements regarding the structure of Al(BH4)3";
    /**
     * Here the option texts themselves name combinations of statements, so a multi-part answer is
     * stored as one int key instead of a list.
     */
    public static String twoChe7Option1="Only 1,3,4";
    public static String twoChe7Option2="Only 1,2,3";
    public static String twoChe7Option3="Only 1,2,4";
    public static String twoChe7Option4="1,2,3 and 4";
    /**
     * Key 4 selects twoChe7Option4, "1,2,3 and 4".
     */
    public static int twoChe7A=4;

    public static String twoChe8="Identify the incorrect statement for the above sequence of the reaction";
    public static String twoChe8Option1="D gives white dense fumes with conc. HCl";
    public static String twoChe8Option2="C is paramagnetic and F is diamagnetic";
    public static String twoChe8Option3="Both A and E are same compounds";
    public static String twoChe8Option4="Both D and F form a very important fertilizer";
    /**
     * Key 3 selects twoChe8Option3.
     */
    public static int twoChe8A=3;

    public static String twoChe9="If atoms of radius r form face-centred cubic unit cell of edge length a, the correct relation is";
    public static String twoChe9Option1="4r = \u221A(3a)";
    public static String twoChe9Option2="4a = \u221A(3r))";
    public static String twoChe9Option3="4r = \u221A(2a))";
    public static String twoChe9Option4="2r = a";
    /**
     * Key 3 selects twoChe9Option3.
     */
    public static int twoChe9A=3;

    public static String twoChe10="One mole of the complex CoCl3.6H2O on reaction with excess of AgNO3 gives two moles of white precipitate. Thus, complex is";
    public static String twoChe10Option1="[Co(H2O)6]Cl3";
    public static String twoChe10Option2="[Co(H2O)5Cl]Cl2.H2O";
    public static String twoChe10Option3="[Co(H2O)4Cl2]Cl.2H2O";
    public static String twoChe10Option4="[Co(H2O)3Cl3]3H2O";
    /**
     * Key 2 selects twoChe10Option2, the formula with five waters inside the brackets.
     */
    public static int twoChe10A=2;

    public static String twoChe11="The species that undergoes disproportionation in an alkaline medium are";
    public static String twoChe11Option1="(MnO4)--";
    public static String twoChe11Option2="NO2";
    public static String twoChe11Option3="Cl2";
    public static String twoChe11Option4="ClO4-";
    /**
     * Options 2 and 3 are listed, "NO2" and "Cl2".
     */
    public static ArrayList<Integer> twoChe11A=new ArrayList<>(Arrays.asList(2,3));

    public static String twoChe12="The reagent(s) for the foloowing conversion(?), is/are";
    public static String twoChe12Option1="alcoholic KOH";
    public static String twoChe12Option2="alcoholic KOH followed by NaNH2";
    public static String twoChe12Option3="acqueous KOH followed by NaNH2";
    public static String twoChe12Option4="Zn/CH3OH";
    /**
     * One element only, yet still an ArrayList: in items 11 to 15 the key's type, not its size,
     * marks a multiple-answer item.
     */
    public static ArrayList<Integer> twoChe12A=new ArrayList<>(Arrays.asList(2));

    public static String twoChe13="Consider the following addition reaction on an enantiomerically pure bromo alkene. What is/are true regarding products of the above reaction";
    public static String twoChe13Option1="Four stereoisomers of products, each containing two chiral carbons are formed";
    public static String twoChe13Option2="A pair of enantionmers and a meso dibromide are formed";
    public static String twoChe13Option3="Only a pair of diastereomers of 2,3-dibromobutane are formed";
    public static String twoChe13Option4="One of the product is a meso-dibromide";
    /**
     * Options 3 and 4 are listed.
     */
    public static ArrayList<Integer> twoChe13A=new ArrayList<>(Arrays.asList(3,4));

    public static String twoChe14="While phosphorus (P) has";
    public static String twoChe14Option1="P-P-P bond angle of 60 degree";
    public static String twoChe14Option2="4 lone pairs of electrons";
    public static String twoChe14Option3="4P-P single bonds";
    public static String twoChe14Option4="6P-P single bonds";
    /**
     * Options 1, 2 and 4 are listed.
     */
    public static ArrayList<Integer> twoChe14A=new ArrayList<>(Arrays.asList(1,2,4));

    public static String twoChe15="Which of the following statements are true ?";
    public static String twoChe15Option1="Equivalent weight of Ca(HC2O4)2 is M/2 when it is a reducing agent";
    public static String twoChe15Option2="Equivalent weight of Ca(HC2O4)2 is M when it behaves as an acid";
    public static String twoChe15Option3="Ca(HC2O4)2  can be estimated by MnO4-/H+";
    public static String twoChe15Option4="Ca(HC2O4)2  can be estimated by an acid";
    /**
     * Options 1, 2 and 3 are listed; the double spaces inside Option3 and Option4 stay in their
     * texts.
     */
    public static ArrayList<Integer> twoChe15A=new ArrayList<>(Arrays.asList(1,2,3));

    /**
     * Numeric item; the stem writes the result as X * 10^-8, so the key holds X only.
     */
    public static String twoChe16="Molar conductance of saturated BaSO4 solution is 400 omh-1cm²mol-1 and its specific conductance is 4 * 10^-5 ohm-1 cm-1. Hence, solubility product value of BaSO4 can be concluded as X * 10^-8 M². Identity X";
    /**
     * Key 1 makes the value 1 * 10^-8 M² in the stem's form.
     */
    public static int twoChe16A=1;

    public static String twoChe17="How many carbon-carbon double bonds are present in the end product, Z (see the above image)";
    /**
     * Key 1 is the count of double bonds the stem asks for.
     */
    public static int twoChe17A=1;

    public static String twoChe18="The reaction is Fe++ + Ag+ ⇌ Fe3+ + Ag. The equilibrium constant at 25°C for the reaction (Given, E°(Ag+/Ag) = 0.799 V and E°(Fe3+/Fe2+) = 0.771 V) is";
    /**
     * Key 3 is the stored equilibrium-constant answer, as an int.
     */
    public static int twoChe18A=3;

    public static String twoChe19="How many equivalents are there per mol of H₂S in its oxidation to SO₂ ?";
    /**
     * Key 6 is the number of equivalents per mol.
     */
    public static int twoChe19A=6;

    public static String twoChe20="How many carbon atoms in the molecule HOOC-(CHOH)₂-COOH are asymmetric ?";
    /**
     * Key 2 is the count of asymmetric carbons, the last chemistry field of set two.
     */
    public static int twoChe20A=2;

    public static String twoMat1="The sum of the above series upto 10 terms is equal to";
    /**
     * Options use caret notation for powers and end with a trailing space, all kept as plain text.
     */
    public static String twoMat1Option1="1/2 - 1/(12*(3^10)) ";
    public static String twoMat1Option2="1/3 - 1/(12*(3^10)) ";
    public static String twoMat1Option3="1/2 - 1/(10*(3^10)) ";
    public static String twoMat1Option4="1/2 + 1/(12*(3^10)) ";
    /**
     * Key 1 selects twoMat1Option1.
     */
    public static int twoMat1A=1;

    public static String twoMat2="Sum of all the third order determinants that can be made with the real and distinct numbers 1, 2, 3, ..9 is equal to";
    public static String twoMat2Option1="9 times value of any one of the determinants";
    public static String twoMat2Option2="9! times value of any one of the determinants";
    public static String twoMat2Option3="9^9 times value of any one of the determinants";
    public static String twoMat2Option4="None of the above";
    /**
     * Key 4 selects twoMat2Option4, "None of the above".
     */
    public static int twoMat2A=4;

    public static String twoMat3="The number of irrational terms in expansion of above expression is equal to";
    public static String twoMat3Option1="47";
    public static String twoMat3Option2="56";
    public static String twoMat3Option3="50";
    public static String twoMat3Option4="6";
    /**
     * Key 2 selects twoMat3Option2, whose text is "56".
     */
    public static int twoMat3A=2;

    public static String twoMat4="Consider a regular tetrahedron OABC with faces OAB, OBC, OCA and ABC having area of 4 sq units. Let v1, v2, v3, and v4 be the area vectors whose magnitudes are respectively, equal to areas of the faces OAB, OBC, OCA and ABC. If the directions of the vectors v1,v2,v3 and v4 are perpendicular to their respective faces pointing towards the outward direction, then the value of |v1 + v2 + v3 + v4| is equal to ";
    public static String twoMat4Option1="6";
    public static String twoMat4Option2="4";
    public static String twoMat4Option3="0";
    public static String twoMat4Option4="2";
    /**
     * Key 3 selects twoMat4Option3, whose text is "0".
     */
    public static int twoMat4A=3;

    public static String twoMat5="If the lines (x-1)/1 = (y+3)/-k = (z-1)/k and 2x = (y-1) = (2-z) are coplanar, then the value of k is equal to";
    public static String twoMat5Option1="1";
    public static String twoMat5Option2="-1";
    public static String twoMat5Option3="2";
    public static String twoMat5Option4="-2";
    /**
     * Key 4 selects twoMat5Option4, "-2".
     */
    public static int twoMat5A=4;

    public static String twoMat6="The complex numbers z1,z2, and z3 form a right angled isosceles triangle. If the right angle is at the complex number z1 and z0 is the circumcentre of the triangle formed, then the value of z1z2 + z2z3 + z3z1 is equal to ";
    public static String twoMat6Option1="2z1² + z0²";
    public static String twoMat6Option2="2z0² + z1²";
    public static String twoMat6Option3="3(z0²+z1²)/2";
    public static String twoMat6Option4="(4z0²+2z1²)/3 ";
    /**
     * Key 2 selects twoMat6Option2, "2z0² + z1²".
     */
    public static int twoMat6A=2;

    public static String twoMat7="Let A be the vertex of the parabola y²=4ax. A chords AB is drawn to the parabola from A. Now, a line segment BC is drawn such that AB ⊥ BC and C lies on the axis of the parabola. The length of the projection of line segment BC on the axis of the parabola is equal to";
    public static String twoMat7Option1="a";
    public static String twoMat7Option2="2a";
    public static String twoMat7Option3="4a";
    public static String twoMat7Option4="8a";
    /**
     * Key 3 selects twoMat7Option3, "4a".
     */
    public static int twoMat7A=3;

    public static String twoMat8="The number of critical points of a function f, if f'(x) = (x³ + ax² + bx + c) |x|, where a,b,c belongs to R,c ≠ 0 and a² < 3b, is equal to ";
    public static String twoMat8Option1="2";
    public static String twoMat8Option2="4";
    public static String twoMat8Option3="1";
    public static String twoMat8Option4="3";
    /**
     * Key 1 selects twoMat8Option1, whose text is "2", one more case where key and option text
     * differ.
     */
    public static int twoMat8A=1;

    /**
     * The membership sign is a unicode escape, while π is typed directly in the same literal; both
     * end up as single characters.
     */
    public static String twoMat9="Number of integral values of k for which exactly three roots of the equation sin²x + (cosx -1)sinx - cosx - ksinx + k = 0, x \u2208 (0,2π) are real, is equal to";
    public static String twoMat9Option1="0";
    public static String twoMat9Option2="3";
    public static String twoMat9Option3="4";
    public static String twoMat9Option4="2";
    /**
     * Key 4 selects twoMat9Option4, whose text is "2".
     */
    public static int twoMat9A=4;

    public static String twoMat10="The internal bisector of the ∠A, ∠B and ∠C of a triangle ABC meet it's circumcircle at the points D,E and F respectively. The value of CA/DF is equal to";
    public static String twoMat10Option1="cos(B/2)";
    public static String twoMat10Option2="sin(B/2)";
    public static String twoMat10Option3="2sin(B/2)";
    public static String twoMat10Option4="2cos(B/2)";
    /**
     * Key 3 selects twoMat10Option3, "2sin(B/2)".
     */
    public static int twoMat10A=3;

    public static String twoMat11="If A and B are two matrices such that AB = B and BA = A, then which of the following options are correct?";
    public static String twoMat11Option1="(A+B)^10 = 2^9.(A+B)";
    public static String twoMat11Option2="(A+B)^10 = 2^10.(A+B)";
    public static String twoMat11Option3="(A+B)^11 = 2^11.(A+B)";
    public static String twoMat11Option4="(A+B)^11 = 2^10.(A+B)";
    /**
     * Options 1 and 4 are listed, the two options whose coefficients are 2^9 and 2^10.
     */
    public static ArrayList<Integer> twoMat11A=new ArrayList<>(Arrays.asList(1,4));

    public static String twoMat12="For the y²+2ax+2by+c=0, which of the following options are correct ?";
    public static String twoMat12Option1="It's an eclipse";
    public static String twoMat12Option2="It's a parabola";
    public static String twoMat12Option3="It's latusrectum = a";
    public static String twoMat12Option4="It's latusrectum = 2a";
    /**
     * Options 2 and 4 are listed.
     */
    public static ArrayList<Integer> twoMat12A=new ArrayList<>(Arrays.asList(2,4));

    public static String twoMat13="If for all possible real values of u and v, the relation 2f(u)cosv = f(u+v) + f(u-v) is always true, then which of the following options can be correct?";
    public static String twoMat13Option1="f(x)+f(-x) = 2a cosx, where a is constant";
    public static String twoMat13Option2="f(π-x) + f(-x) = 0";
    public static String twoMat13Option3="f(π-x) + f(x) = 2b sinx, where b is constant";
    public static String twoMat13Option4="f(x) = acosx + bsinx, where a and b are constant";
    /**
     * All four options are listed; the spaces in the argument list are only formatting.
     */
    public static ArrayList<Integer> twoMat13A=new ArrayList<>(Arrays.asList(1, 2, 3, 4));

    public static String twoMat14="For above 2 limits, which of the following is correct ?";
    public static String twoMat14Option1="l+m=1";
    public static String twoMat14Option2="l+n=1";
    public static String twoMat14Option3="lmn=1";
    public static String twoMat14Option4=" (m+n)/(m-n) = 1";
    /**
     * Options 2 and 4 are listed.
     */
    public static ArrayList<Integer> twoMat14A=new ArrayList<>(Arrays.asList(2,4));

    public static String twoMat15="The possible integral value of 'a' such that the point of local minimum of the function f(x)=1+a²x-x³ satisfies the inequality (x²+5x+6)/(x²+x+2) < 0, is equal to";
    public static String twoMat15Option1="3";
    public static String twoMat15Option2="4";
    public static String twoMat15Option3="5";
    public static String twoMat15Option4="6";
    /**
     * Options 2 and 3 are listed, pointing at the texts "4" and "5".
     */
    public static ArrayList<Integer> twoMat15A=new ArrayList<>(Arrays.asList(2,3));

    public static String twoMat16="";
    /**
     * Key 3 is the numeric answer for item 16 of set two's maths block.
     */
    public static int twoMat16A=3;

    public static String twoMat17="If maximum and minimum values of the above determinant are a and b, then a+2b is equal to";
    /**
     * Key 5 is the expected value of a+2b.
     */
    public static int twoMat17A=5;

    public static String twoMat18="The equation to the side of triangle ABC is x=2. If the altitude through A meets the circumcircle of triange ABC at P(7,-2), then the absolute value of the sum of the x and y-coordinates of the orthocentre of triangle ABC is equal to";
    /**
     * Key 5 is the expected absolute coordinate sum.
     */
    public static int twoMat18A=5;

    public static String twoMat19="If the value of f(x) is above limit, where 0 < x < π/2, then f(π/4) is equal to";
    /**
     * Key 1 is the expected value of f(π/4).
     */
    public static int twoMat19A=1;

    public static String twoMat20="The total number of local minima and local maxima of above function is equal to";
    /**
     * Key 2 is the expected count of extrema; the last field of set two.
     */
    public static int twoMat20A=2;

    /**
     * Set three, physics item 1; the prefix becomes "three" and the layout is unchanged.
     */
    public static String threePhy1="A particle is moving along X-axis whose acceleration is given by a = 3x-4, where x is the location of the particle. At t=0, the particle is at rest at x=4/3. The distance travelled by the particle in 5s is";
    public static String threePhy1Option1="0";
    public static String threePhy1Option2="approx 42m";
    public static String threePhy1Option3="infinite";
    public static String threePhy1Option4="None of these";
    /**
     * Key 1 selects threePhy1Option1, whose text is "0".
     */
    public static int threePhy1A=1;

    public static String threePhy2="Coefficient of mutual inductance for the given coil does not depend on";
    public static String threePhy2Option1="the relative orientation";
    public static String threePhy2Option2="their geometry";
    public static String threePhy2Option3="rate of which current changes in the coil";
    public static String threePhy2Option4="the medium in which the coil is";
    /**
     * Key 3 selects threePhy2Option3, the rate-of-change option.
     */
    public static int threePhy2A=3;

    public static String threePhy3="A plank of mass 2 kg and length 1 m is placed on a horizontal floor." +
            " A small block of mass 1 kg is placed on top of the plank, at its right extreme end. The coefficient of" +
            " friction between plank and floor is 0.5 and that between plank and block is 0.2. If a horizontal force =" +
            " 30 N starts acting on the plank to the right, the time after which the block will fall off the plank in seconds is" +
            " (g = 10 m/s²)";
    public static String threePhy3Option1="2/3";
    public static String threePhy3Option2="1.5";
    public static String threePhy3Option3="0.75";
    public static String threePhy3Option4="4/3";
    /**
     * Key 1 selects threePhy3Option1, "2/3".
     */
    public static int threePhy3A=1;

    public static String threePhy4="The electric potential in a certain region of space is given by v = -3x² +4x, where x is in metres and v is in volts. In this region the equipotential surfaces are";
    public static String threePhy4Option1="planes parallel to x-y plane";
    public static String threePhy4Option2="planes parallel to y-z plane";
    public static String threePhy4Option3="concentric cylinder with x-axis as axis";
    public static String threePhy4Option4="concentric spheres centered at origin";
    /**
     * Key 2 selects threePhy4Option2, planes parallel to y-z.
     */
    public static int threePhy4A=2;

    public static String threePhy5="A resistance R carries a current I. The heat loss to the surroundings is a(T - T0)," +
            " where 'a' is a constant, T is the temperature of the resistance and T0 is the temperature of atmosphere." +
            " If the coefficient of linear expansion is α, then strain in the resistance is";
    public static String threePhy5Option1="proportional to length of resistance wire";
    public static String threePhy5Option2="equal to αI²R/a";
    public static String threePhy5Option3="equal to αI²R/2a";
    public static String threePhy5Option4="equal to αIaR";
    /**
     * Key 2 selects threePhy5Option2, "equal to αI²R/a".
     */
    public static int threePhy5A=2;

    /**
     * The two literals join with a double space before "are", which is kept in the stored text.
     */
    public static String threePhy6="In an AC circuit, a resistance of 3 ohm, an inductance coil of 4 ohm and a condenser of 8 ohm" +
            "  are connected in series with an AC source of 50 V(rms). The average power loss (in Watt) in the circuit will be";
    public static String threePhy6Option1="300";
    public static String threePhy6Option2="600";
    public static String threePhy6Option3="400";
    public static String threePhy6Option4="500";
    /**
     * Key 1 selects threePhy6Option1, whose text is "300".
     */
    public static int threePhy6A=1;

    public static String threePhy7="An object is moving in a circle at a constant speed v. The magnitude of rate of " +
            " change of momentum of the object is";
    public static String threePhy7Option1="is zero";
    public static String threePhy7Option2="is proportional to v²";
    public static String threePhy7Option3="is proportional to v";
    public static String threePhy7Option4="is proportional to v³";
    /**
     * Key 2 selects threePhy7Option2, "is proportional to v²".
     */
    public static int threePhy7A=2;

    /**
     * The stem begins with a space, which is part of the value.
     */
    public static String threePhy8=" Two particles of mass 1 kg and 3 kg move towards each other under their mutual force of attraction. No other force acts on them." +
            " When the relative velocity of approach of two particles is 2 m/s, their centre of mass has a velocity of 0.5 m/s." +
            " When relative velocity of approach becomes 3 m/s, the velocity(in m/s) of centre of mass will be ";
    public static String threePhy8Option1="0.75";
    public static String threePhy8Option2="0.5";
    public static String threePhy8Option3="10";
    public static String threePhy8Option4="1.25";
    /**
     * Key 2 selects threePhy8Option2, "0.5".
     */
    public static int threePhy8A=2;

    public static String threePhy9="Two vibrating strings of the same material but length L and 2L have radii 2r and r respectively. They are stretched under the same tension. Both the strings vibrate in their fundamental modes, the one of length L with frequency v1, and other with frequency v2. The ratio v1/v2, is given by";
    public static String threePhy9Option1="1";
    public static String threePhy9Option2="1/2";
    public static String threePhy9Option3="3/2";
    public static String threePhy9Option4="2";
    /**
     * Key 1 selects threePhy9Option1, whose text is "1".
     */
    public static int threePhy9A=1;

    public static String threePhy10="A source of sound of frequency 165 Hz generates sound waves which get reflected completely from a wall." +
            " A person standing at the wall starts moving away from the wall towards the source. The minimum distance of the point from the wall" +
            " at which the person hear maximum sound is equal to (Velocity of sound = 330 m/s)";
    public static String threePhy10Option1="0.5m";
    public static String threePhy10Option2="0.75m";
    public static String threePhy10Option3="1m";
    public static String threePhy10Option4="1.5m";
    /**
     * Key 3 selects threePhy10Option3, "1m".
     */
    public static int threePhy10A=3;

    public static String threePhy11="A coin is dropped in an accelerating rail road car (as shown in figure). The path of the coin as observed from";
    public static String threePhy11Option1="ground frame of reference is parabola, if speed of the railroad car at the instant of dropping the coin is zero";
    public static String threePhy11Option2="ground frame of reference in parabola, if speed of the railroad car at the instant of dropping the coin is non-zero";
    public static String threePhy11Option3="ground frame of reference is straight line, if speed of the railroad car at the instant of dropping the coin is zero";
    public static String threePhy11Option4="railroad car frame of reference is a straight line";
    /**
     * Options 2, 3 and 4 are listed.
     */
    public static ArrayList<Integer> threePhy11A = new ArrayList<>(Arrays.asList(2,3,4));

    public static String threePhy12="For Gauss's law, mark the correct statement(s)";
    public static String threePhy12Option1="If we displace the enclosed charges (within a gaussian surface) without crossing the boundary, then E and Φ remains seme";
    public static String threePhy12Option2="If we displace the enclosed charges without crossing the boundary, then E will change but Φ Remains same";
    public static String threePhy12Option3="If charge crosses the boundary, then both E And Φ changes";
    public static String threePhy12Option4="If charge crosses the boundary, then Φ changes, but E remains same";
    /**
     * Options 2 and 3 are listed.
     */
    public static ArrayList<Integer> threePhy12A = new ArrayList<>(Arrays.asList(2,3));

    /**
     * The second literal ends with a newline escape, so the stored stem ends with a line break,
     * and any view that honours newlines shows an empty line after it.
     */
    public static String threePhy13="In the circuit shown in figure, E1 and E2 are two ideal source of unknown emfs. Some currents are shown." +
            " Potential difference appearing across 6 ohm resistance is VA - VB = 10 V\n";
    public static String threePhy13Option1="the current in the 4.00 ohm resistor in between C and D is 5A";
    public static String threePhy13Option2="the unknown emf E1 is 36V";
    public static String threePhy13Option3="the unknown emf E2 is 54V";
    public static String threePhy13Option4="the resistance R is equal to 9 ohm";
    /**
     * All four options are listed.
     */
    public static ArrayList<Integer> threePhy13A=new ArrayList<>(Arrays.asList(1,2,3,4));

    public static String threePhy14="When resonance is produced in a series L-C-R circuit,";
    public static String threePhy14Option1="impedance of circuit is maximum";
    public static String threePhy14Option2="current in the circuit is in phase with the applied voltage";
    public static String threePhy14Option3="inductive and capacitive reactance are equal";
    public static String threePhy14Option4="if R is reduced, the voltage across capacitor will increase";
    /**
     * Options 2, 3 and 4 are listed.
     */
    public static ArrayList<Integer> threePhy14A=new ArrayList<>(Arrays.asList(2, 3, 4));

    public static String threePhy15="Two identical blocks each of mass 2M are joined by means of a light spring of spring constant k." +
            " A man of mass M is standing on one of the block as shown in the diagram. If man jumps horizontally with a velocity v relative to block and horizontal surtace is smooth, then";
    public static String threePhy15Option1="the maximum compression in the spring is √(2M/k).(v/3)";
    /**
     * This option uses a unicode escape with lower-case hex digits for the root sign; Java accepts
     * either case, so the character is the same as elsewhere.
     */
    public static String threePhy15Option2="man lands at horizontal distance v\u221a(2H/g) from initial position of block";
    public static String threePhy15Option3="right block loses contact with wall when the elongation in spring is maximum";
    public static String threePhy15Option4="velocity of centre of mass of two block after 2M loses contact with wall is v/6";
    /**
     * All four options are listed.
     */
    public static ArrayList<Integer> threePhy15A=new ArrayList<>(Arrays.asList(1,2,3,4));

    public static String threePhy16="A container of volume 0.02 m³ contains a mixture of neon and argon gases at temperature of" +
            " 27°C and pressure of 1x 10^5 Pascal. The total mass of the mixture is 28g. If the molecular weights of neon and argon" +
            " are 20 and 40 respectively, determined mass of neon (in grams) in the mixture, assuming gases to be ideal (R = 8.314 J/mol- K)";
    /**
     * Key 4 is the expected neon mass in grams.
     */
    public static int threePhy16A=4;

    public static String threePhy17="The linear charge density on the circumference of a ring of radius R is a= a0.sin\u03B8," +
            " where θ is defined as shown in figure. Find the electric dipole moment (in C-m) of the ring if a0 = 1/π C/m and R = 1m";
    /**
     * Key 1 is the expected dipole moment in C-m.
     */
    public static int threePhy17A=1;

    public static String threePhy18="Find the charge (in micro coloumb) on one of the capacitors, each having capacitance C = 1 microF, when a" +
            " battery of emf E = 10 volts is connected across face diagonal of a cube as show in Figure. Resistance of each branch (except the" +
            " branch which contains capacitor) of cube is R=10 ohm";
    /**
     * Zero again is a real numeric answer, here for the capacitor charge.
     */
    public static int threePhy18A=0;

    public static String threePhy19="Two particles P1 and P2 of equal mass situated at (0,0) and (10,0) respectively at t=0 moving" +
            " with constant velocities collided head on a point (4,0) after time t0. If the coefficient of restitution is 1. then what" +
            " is the x-coordinate of centre of mass of the two particles at t=2t0?";
    /**
     * Key 3 is the expected x-coordinate.
     */
    public static int threePhy19A=3;

    /**
     * The stem asks for 2a rather than a, so the stored int is twice the acceleration.
     */
    public static String threePhy20="In the figure shown pulley and string are massless. The blocks move in vertical plane due to gravity," +
            " if the magnitude of acceleration of centre of mass of block is a (in m/s²), then value of 2a is (take g = 10 m/s²)";
    /**
     * Key 5 is 2a, which puts a at 2.5 m/s²; an int could not hold 2.5 directly, which is why the
     * doubled form is stored.
     */
    public static int threePhy20A=5;

    /**
     * Set three chemistry. The two literals join with no space after "Kelvin)." so the stored text
     * runs straight into "The Boyle's".
     */
    public static String threeChe1="At moderate pressure, the compressibility factor for a particular gas is given by z = 1 + 0.34p - 170p/T (p in bar and T in Kelvin)." +
            "The Boyle's temperature of this gas is ";
    public static String threeChe1Option1="298K";
    public static String threeChe1Option2="170K";
    public static String threeChe1Option3="500K";
    public static String threeChe1Option4="340K";
    /**
     * Key 3 selects threeChe1Option3, "500K".
     */
    public static int threeChe1A=3;

    public static String threeChe2="A reaction at 300K with ΔG°=-1743 J/mol consists of " +
            "3 moles of A(g), 6 moles of B(g) and 3 moles of C(g). If A,B and C are in " +
            "equilibrium in 1 L container then the reaction may be [Given, e^0.7 = 2, R = 8.3 J/K-mol] ";
    /**
     * Options in this item contain double spaces before the arrow, kept as typed.
     */
    public static String threeChe2Option1="A + B  ⇌ C";
    public static String threeChe2Option2="A  ⇌ B + 2C";
    public static String threeChe2Option3="2A  ⇌ B + C";
    public static String threeChe2Option4="A + B  ⇌ 2C";
    /**
     * Key 3 selects threeChe2Option3, "2A ⇌ B + C".
     */
    public static int threeChe2A=3;

    public static String threeChe3="Which of the following process is not involved in extraction of Fe ?";
    public static String threeChe3Option1="Gravity separation";
    public static String threeChe3Option2="Leaching";
    public static String threeChe3Option3="Roasting";
    public static String threeChe3Option4="Carbon reduction";
    /**
     * Key 2 selects threeChe3Option2, "Leaching".
     */
    public static int threeChe3A=2;

    public static String threeChe4="Give the IUPAC name of 'B' is";
    public static String threeChe4Option1="2-butanal";
    public static String threeChe4Option2="3-hydroxy butanal";
    public static String threeChe4Option3="3-formyl-2-propanol";
    public static String threeChe4Option4="4-oxo-2-propanol";
    /**
     * Key 2 selects threeChe4Option2, "3-hydroxy butanal".
     */
    public static int threeChe4A=2;

    public static String threeChe5="Which of the following type of compound is used to increase the hardness of the silicon polymer";
    public static String threeChe5Option1="R2SiCl2";
    public static String threeChe5Option2="RSiCl3";
    public static String threeChe5Option3="R3SiCl";
    public static String threeChe5Option4="None of these";
    /**
     * Key 2 selects threeChe5Option2, "RSiCl3".
     */
    public static int threeChe5A=2;

    public static String threeChe6="The apparent rate constant for a reaction is K(app) = k1C / (1+αC) where, C is the" +
            " concentration of the reactant, k1 and α are contants. Calculate the value of C (in mol/L) for which K(app)" +
            " has 90% of its limiting value at C tending to very large values. (Given, α = 9 * 10^5)";
    public static String threeChe6Option1="10^-6";
    public static String threeChe6Option2="10^-4";
    public static String threeChe6Option3="10^-5";
    public static String threeChe6Option4="5 * 10^-5";
    /**
     * Key 3 selects threeChe6Option3, "10^-5".
     */
    public static int threeChe6A=3;

    /**
     * The newline escape in the middle of this literal splits the two statements onto separate
     * lines wherever newlines are honoured.
     */
    public static String threeChe7="Statement 1: In diamond, carbon atoms occupy alternate tetrahedral voids in the FCC lattice formed by the carbon atoms.\nStatement 2: In diamond, packing fraction is more than 74%";
    public static String threeChe7Option1="Statement:1 is true, statement-2 is true and statement-2 is correct explanation for statement-1";
    public static String threeChe7Option2="Statement:1 is true, statement-2 is true and statement-2 is not the correct explanation for statement-1";
    public static String threeChe7Option3="Statement-1 is true, statement-2 is false ";
    public static String threeChe7Option4="Statement-2 is true, statement-1 is false ";
    /**
     * Key 3 selects threeChe7Option3, the statement-1-true, statement-2-false option.
     */
    public static int threeChe7A=3;

    public static String threeChe8="5 mole H2O(l) at 373 K and 1 atm is converted into H2O(g) at 373 K and 5 atm. ΔG for this process is (Given R = 2 cal/K-mol)";
    public static String threeChe8Option1="0";
    public static String threeChe8Option2="1865 in 5 cal";
    public static String threeChe8Option3="3750 in 5 cal";
    public static String threeChe8Option4="-3730 in 5 cal";
    /**
     * Key 3 selects threeChe8Option3.
     */
    public static int threeChe8A=3;

    public static String threeChe9="The first ionisation energy of Na, NO, Xe and O₂ follows the order Na< NO< Xe=O₂. O₂" +
            " reacts with powerful oxidising agent (PtF6) to yield O₂+[PtF6]. If PtF6 is allowed to react" +
            " with other mentioned species then the product is/are";
    public static String threeChe9Option1="Only Na+[PtF6]-";
    public static String threeChe9Option2="Only NO+[PtF6]-";
    public static String threeChe9Option3="Only Xe[PtF6]-";
    public static String threeChe9Option4=" Na+[PtF6]-,  NO+[PtF6]-, Xe[PtF6]-";
    /**
     * Key 4 selects threeChe9Option4, the option that lists all three products.
     */
    public static int threeChe9A=4;

    /**
     * The stem asks which options are not correct, yet item 10 sits in the single-choice range, so
     * its key is one int, not a list.
     */
    public static String threeChe10="Which of the following are not correct about ideal solution ?";
    public static String threeChe10Option1="ΔH(mix) = 0";
    public static String threeChe10Option2="ΔG(mix) ≠ 0";
    public static String threeChe10Option3="ΔS(mix) = 0";
    public static String threeChe10Option4="ΔS(mix) ≠ 0";
    /**
     * Key 3 selects threeChe10Option3, the "ΔS(mix) = 0" option.
     */
    public static int threeChe10A=3;

    public static String threeChe11="Which of the following is correct for a non-ideal solution of liquids A and B, showing negative deviation";
    public static String threeChe11Option1="ΔH(mix) = -ve";
    public static String threeChe11Option2="ΔV(mix) = -ve";
    public static String threeChe11Option3="ΔS(mix) = +ve";
    public static String threeChe11Option4="ΔG(mix) = -ve";
    /**
     * All four options are listed.
     */
    public static ArrayList<Integer> threeChe11A=new ArrayList<>(Arrays.asList(1,2,3,4));

    public static String threeChe12="In which of the following reaction shown in the option(s). SO₂ is acting as oxidizing agent?";
    public static String threeChe12Option1="H₂S + SO2 ->";
    public static String threeChe12Option2="FeCl3 solution + SO2 ->";
    public static String threeChe12Option3="FeCl2 solution + SO2 -> (in pH = 1-2)";
    public static String threeChe12Option4="SnCl2 solution + SO2 -> (pH = 1-2)";
    /**
     * Options 1, 3 and 4 are listed.
     */
    public static ArrayList<Integer> threeChe12A=new ArrayList<>(Arrays.asList(1,3,4));

    public static String threeChe13="Which of the following properties of the metal gets changed due to formation of interstitial carbide?";
    public static String threeChe13Option1="Density";
    public static String threeChe13Option2="Hardness";
    public static String threeChe13Option3="Malleability";
    public static String threeChe13Option4="Electrical Conductivity";
    /**
     * Options 1, 2 and 3 are listed.
     */
    public static ArrayList<Integer> threeChe13A=new ArrayList<>(Arrays.asList(1,2,3));

    public static String threeChe14="Which of the following species are formed by Lewis acid base interaction?";
    public static String threeChe14Option1="CH4";
    public static String threeChe14Option2="NaBF4";
    public static String threeChe14Option3="PCl4+";
    public static String threeChe14Option4="Al(OH)4-";
    /**
     * Options 2 and 4 are listed, "NaBF4" and "Al(OH)4-".
     */
    public static ArrayList<Integer> threeChe14A=new ArrayList<>(Arrays.asList(2,4));

    public static String threeChe15="Select incorrect statement(s)";
    public static String threeChe15Option1="Methoxy ethane give iodoethane with one equivalent anhydrous HI ";
    public static String threeChe15Option2="Order of basicity in aqueous medium MeNH2 < Me2NH < Me3N";
    public static String threeChe15Option3="Optically active alkanol will show total retaintion of configuration during its reaction with SOCl2";
    public static String threeChe15Option4="S-2-bromobutane gives R-2-methylbutane nitrile with AgCN as major product";
    /**
     * Options 1, 2 and 4 are listed for a stem that asks for incorrect statements; the list
     * records positions only, whatever the stem asks.
     */
    public static ArrayList<Integer> threeChe15A=new ArrayList<>(Arrays.asList(1, 2, 4));

    public static String threeChe16="Cl2 + OH- (Hot & Conc.) -> A + B.  Find the sum of oxidation state of Cl in A and B";
    /**
     * Key 4 is the expected sum of oxidation states.
     */
    public static int threeChe16A=4;

    public static String threeChe17="Total number of stereoisomers in above compound are ";
    /**
     * Key 4 is the expected stereoisomer count.
     */
    public static int threeChe17A=4;

    public static String threeChe18="Number of correct statement(s) is (are) ";
    /**
     * Key 3 is the expected number of correct statements.
     */
    public static int threeChe18A=3;

    public static String threeChe19="How many cyclic alkenes (excluding stereoisomer) will produce" +
            " methyl cyclohexane on catalytic hydrogenation?";
    /**
     * Key 4 is the expected count of cyclic alkenes.
     */
    public static int threeChe19A=4;

    public static String threeChe20="Calculate the number of double bonds in structure of P4O10";
    /**
     * Key 4 is the expected double-bond count; the last chemistry field of set three.
     */
    public static int threeChe20A=4;

    /**
     * The square-root sign in this stem is a unicode escape inside the second literal.
     */
    public static String threeMat1="The differential equation representing the family of curves " +
            "y² = 2C(x + \u221AC) where C is a positive parameter, is of";
    public static String threeMat1Option1="Order 1, Degree 3";
    public static String threeMat1Option2="Order 2, Degree 3";
    public static String threeMat1Option3="Order 1, Degree 2";
    public static String threeMat1Option4="Order 1, Degree 1";
    /**
     * Key 1 selects threeMat1Option1, "Order 1, Degree 3".
     */
    public static int threeMat1A=1;

    public static String threeMat2="Above limit is equal to ";
    public static String threeMat2Option1="1";
    public static String threeMat2Option2="2";
    public static String threeMat2Option3="3";
    public static String threeMat2Option4="4";
    /**
     * Key 2 selects threeMat2Option2, whose text is "2". The next item starts with no blank line
     * between.
     */
    public static int threeMat2A=2;
    public static String threeMat3="If (a,0) is a point on a diameter of the circle x²+y²=4, then " +
            "x²-4x-a²=0 has";
    public static String threeMat3Option1="exactly one real root in (-1,0]";
    public static String threeMat3Option2="exactly one real root in [8,11]";
    public static String threeMat3Option3="distinct roots less than -1";
    public static String threeMat3Option4="distinct roots greater than 5";
    /**
     * Key 1 selects threeMat3Option1.
     */
    public static int threeMat3A=1;

    public static String threeMat4="If the system of equation sinx.cos2y = (a²-1)²+1 and cosx.sin2y = (a+1) has a solution, then the value of a is";
    public static String threeMat4Option1="0,1";
    public static String threeMat4Option2="1";
    public static String threeMat4Option3="-1";
    public static String threeMat4Option4="+1,-1";
    /**
     * Key 3 selects threeMat4Option3, "-1".
     */
    public static int threeMat4A=3;

    public static String threeMat5="The reflection of the curve xy=1 in the line y=2x is the curve 12x²+rxy+sy²+t=0, then the value if r is";
    public static String threeMat5Option1="-7";
    public static String threeMat5Option2="25";
    public static String threeMat5Option3="-175";
    public static String threeMat5Option4="90";
    /**
     * Key 1 selects threeMat5Option1, "-7"; the option text is a signed number and the key is a
     * positive position.
     */
    public static int threeMat5A=1;

    public static String threeMat6="The value of above expression is";
    public static String threeMat6Option1="4/π";
    public static String threeMat6Option2="3/π";
    public static String threeMat6Option3="2/π";
    public static String threeMat6Option4="6/π";
    /**
     * Key 3 selects threeMat6Option3, "2/π".
     */
    public static int threeMat6A=3;

    /**
     * The root signs here are unicode escapes inside one literal; the greatest value asked for is
     * chosen from the options below.
     */
    public static String threeMat7="Let x and y be real numbers satisfying x²+y²=10. The greatest value of (\u221A3+\u221A2)x - (\u221A3-\u221A2)y equals to";
    public static String threeMat7Option1="50";
    public static String threeMat7Option2="10(5+2\u221A6)";
    public static String threeMat7Option3="5+2\u221A6";
    public static String threeMat7Option4="10";
    /**
     * Key 4 selects threeMat7Option4, whose text is "10".
     */
    public static int threeMat7A=4;

    public static String threeMat8="If xsina + ysin2a + zsin3a = sin4a, xsinb + ysin2b + zsin3b = sin4b and xsinc + ysin2c + zsin3c = sin4c, then the roots of the above equation (where a,b,c ≠ nπ) are";
    public static String threeMat8Option1="sina, sinb, sinc";
    public static String threeMat8Option2="cosa, cosb, cosc";
    public static String threeMat8Option3="sin2a, sin2b, sin2c";
    public static String threeMat8Option4="cos2a, cos2b, cos2c";
    /**
     * Key 2 selects threeMat8Option2, "cosa, cosb, cosc".
     */
    public static int threeMat8A=2;

    public static String threeMat9="If a vector r is equally inclined with the vectors a = cosx ^i + sinx ^j, b = -sinx ^i + cosx ^j and c = k, then the cosine of angle between r and a is";
    public static String threeMat9Option1="1/\u221A2";
    public static String threeMat9Option2="1/\u221A3";
    public static String threeMat9Option3="1/3";
    public static String threeMat9Option4="1/2";
    /**
     * Key 2 selects threeMat9Option2, "1/√3".
     */
    public static int threeMat9A=2;

    public static String threeMat10="If the parabola y = (a-b)x² + (b-c)x + (c-a) touches the x-axis in the interval (0,2), then the line ax + by + c = 0";
    public static String threeMat10Option1="always passes though a fixed point (-2,1)";
    public static String threeMat10Option2="always passes though a fixed point (2,-1)";
    public static String threeMat10Option3="is always tangent to the circle x²+y² = (a+b-c)²";
    public static String threeMat10Option4="represents a family of parallel lines";
    /**
     * Key 1 selects threeMat10Option1, the fixed point (-2,1) option. threeMat11 follows with no
     * blank line.
     */
    public static int threeMat10A=1;
    public static String threeMat11="If f'(x) > f(x) for all x >= 1 anf f(1)=0, then";
    public static String threeMat11Option1="(e^x).f(x) is a decreasing function";
    public static String threeMat11Option2="(e^-x).f(x) is an increasing function";
    public static String threeMat11Option3="f(x) > 0 for all x belongs to (1,\u221E)";
    public static String threeMat11Option4="f(x) < 0 for all x belongs to [1,\u221E)";
    /**
     * Options 2 and 3 are listed; the infinity signs in Option3 and Option4 are unicode escapes.
     */
    public static ArrayList<Integer> threeMat11A=new ArrayList<>(Arrays.asList(2,3));

    /**
     * Same question, options and key as oneMat11, but the stem is spaced and punctuated
     * differently, so String.equals on the two stems returns false.
     */
    public static String threeMat12="f:R->R; f(x) is continuous function satisfying f(x)+f(x²)=2 for all x belongs to R, then f(x) is";
    public static String threeMat12Option1="into";
    public static String threeMat12Option2="many-one";
    public static String threeMat12Option3="constant";
    public static String threeMat12Option4="periodic";
    /**
     * Holds the same values as oneMat11A but is a separate list, so changing one leaves the other
     * as it was.
     */
    public static ArrayList<Integer> threeMat12A=new ArrayList<>(Arrays.asList(1,2,3,4));

    public static String threeMat13="If z1, z2 and z3 are any three unimodular complex numbers which satisfy the above equation, then the value of |z1+z2+z3| is equal to";
    public static String threeMat13Option1="4";
    public static String threeMat13Option2="3";
    public static String threeMat13Option3="2";
    public static String threeMat13Option4="1";
    /**
     * Options 3 and 4 are listed, the texts "2" and "1".
     */
    public static ArrayList<Integer> threeMat13A=new ArrayList<>(Arrays.asList(3,4));

    public static String threeMat14="Let f: R+ -> R be a function which satisfies the above equation, then f(x) can be equal to ";
    public static String threeMat14Option1="(2x+1)/x";
    public static String threeMat14Option2="-(x+1)/x";
    public static String threeMat14Option3="(5x+2)/3x";
    public static String threeMat14Option4="-2(2x+1)/3x";
    /**
     * Options 1 and 4 are listed.
     */
    public static ArrayList<Integer> threeMat14A=new ArrayList<>(Arrays.asList(1,4));

    public static String threeMat15="The tangent at any point P on a standard eclipse with foci as S and S' meets the tangents at the vertices A and A' in the points V and V' respectively, then";
    public static String threeMat15Option1="(AV).(A'V') = b²";
    public static String threeMat15Option2="(AV).(A'V') = a²";
    public static String threeMat15Option3="\u2220V'SV = 90°";
    public static String threeMat15Option4="V'S'VS is a cyclic quadrilateral";
    /**
     * Options 1, 3 and 4 are listed.
     */
    public static ArrayList<Integer> threeMat15A=new ArrayList<>(Arrays.asList(1,3,4));

    /**
     * Numeric item; the stem writes the limit as 11k, so the key holds k.
     */
    public static String threeMat16="The value of above limit is 11k where k is..";
    /**
     * Key 2 makes the limit 11 * 2 = 22 in the stem's terms.
     */
    public static int threeMat16A=2;

    public static String threeMat17="Number of solution to above equation is (if x belongs to [0,4\u03C0])";
    /**
     * Key 4 is the expected number of solutions on the stated interval.
     */
    public static int threeMat17A=4;

    public static String threeMat18="The minimum distance of the point (1,1,1) from the plane x+y+z=1 measured parallel to the line (x-2) = (y-3)/2 = (z-4)/3 is k, where 3k/\u221A14";
    /**
     * Key 1 is the stored value for the expression the stem names.
     */
    public static int threeMat18A=1;

    public static String threeMat19="The minimum number of normals that can always be drawn to an eclipse/hyperbola is";
    /**
     * Key 2 is the expected minimum number of normals.
     */
    public static int threeMat19A=2;

    public static String threeMat20="The number of integral values of a; a belongs to (6,100) for which the equation [tan]\u00B2+tanx-a=0 has real roots; where [.] denotes the greatest integer function is";
    /**
     * Key 7 is the expected count of integral values, and the last field of the class; nothing
     * follows it but the closing brace.
     */
    public static int threeMat20A=7;


}
